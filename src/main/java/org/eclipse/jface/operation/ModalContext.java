package org.eclipse.jface.operation;

/**
 * Knows the threads that run operations in a modal context.
 */
public class ModalContext {

    /**
     * @return true if the thread is a modal context thread
     */
    public static boolean isModalContextThread(Thread thread) {
        return thread instanceof ModalContextThread;
    }

    /**
     * A thread that runs an operation in a modal context.
     */
    public static class ModalContextThread extends Thread {

        public ModalContextThread(Runnable target) {
            super(target);
        }

    }
}
