package org.eclipse.jface.operation;

/**
 * A runnable that is told of each thread it is about to run on.
 */
public interface IThreadListener {
    void threadChange(Thread thread);
}
