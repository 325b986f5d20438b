package org.eclipse.core.runtime;

/**
 * Stand-in for the outside runtime's monitor that ignores all progress.
 */
public class NullProgressMonitor implements IProgressMonitor {
}
