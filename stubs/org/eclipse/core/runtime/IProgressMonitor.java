package org.eclipse.core.runtime;

/**
 * Stand-in for the outside runtime's progress monitor: the type an operation reports its progress
 * to. Nothing of it is called here.
 */
public interface IProgressMonitor {
}
