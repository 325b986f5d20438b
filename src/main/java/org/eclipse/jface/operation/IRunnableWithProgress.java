package org.eclipse.jface.operation;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A long-running operation that reports its progress to a monitor.
 */
public interface IRunnableWithProgress {
    void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException;
}
