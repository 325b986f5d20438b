package org.eclipse.jface.internal;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.IThreadListener;
import org.eclipse.jface.operation.ModalContext;

/**
 * NonUIThreadRunner can run a {@link IRunnableWithProgress} in a Thread. If
 * fork is false or the current thread is a modal context thread or was
 * previously forked no new thread is created. Otherwise a separate (forked)
 * worker thread is used. These methods don't use the event queue, not even to
 * execute event loops. It will also make sure
 * {@link OperationCanceledException} and {@link InterruptedException} are
 * converted to {@link InterruptedException}.
 */
public final class NonUIThreadRunner {
    private NonUIThreadRunner() {
        // do not instantiate
    }

    /**
     * Run the given runnable. If fork is false, or the calling thread is a
     * modal context thread or a previously forked thread, it is used and no
     * new Thread is created. Otherwise a proxy Thread is used to execute
     * runnable. {@link OperationCanceledException}s and
     * {@link InterruptedException}s from the runnable are translated into
     * {@link InterruptedException}. Any other throwable are wrapped in
     * {@link InvocationTargetException}s.
     *
     * @param fork
     *            use a new thread
     *
     * @param runnable
     *            the runnable
     *
     * @throws InterruptedException
     *             if runnable.run throws InterruptedException or
     *             OperationCanceledException. All other errors are wrapped into
     *             InvocationTargetException.
     * @throws InvocationTargetException
     *             if runnable.run throws a Throwable other than
     *             {@link InterruptedException} or
     *             {@link OperationCanceledException}
     */
    public static void run(boolean fork, IRunnableWithProgress runnable)
            throws InvocationTargetException, InterruptedException {
        Thread thread = Thread.currentThread();

        // Worker threads are excluded so a runnable that calls run(true, ...) again stays on its
        // worker instead of forking a second thread and blocking the first.
        if (fork && !ModalContext.isModalContextThread(thread) && !(thread instanceof RunWorkerThread)) {
            runInSeparateThread(runnable);
        } else {
            runInCallingThread(runnable);
        }
    }

    /**
     * Run the runnable in the callingThread. Handle error conditions as
     * specified in {@link #run(boolean, IRunnableWithProgress)}.
     *
     * @param runnable
     * @throws InterruptedException
     * @throws InvocationTargetException
     */
    private static void runInCallingThread(IRunnableWithProgress runnable)
            throws InvocationTargetException, InterruptedException {
        try {
            // InvocationTargetException and InterruptedException thrown by the runnable pass
            // through unchanged; only unchecked throwables are translated below.
            runnable.run(new NullProgressMonitor());
        } catch (OperationCanceledException ex) {
            InterruptedException iex = new InterruptedException(ex.getLocalizedMessage());
            iex.initCause(ex);
            throw iex;
        } catch (RuntimeException | Error ex) {
            throw new InvocationTargetException(ex);
        }
    }

    private static final class RunWorkerThread extends Thread {

        RunWorkerThread(Runnable target) {
            super(target);
        }

    }

    /**
     * Run the runnable in a separate thread. Handle error conditions as
     * specified in {@link #run(boolean, IRunnableWithProgress)}.
     *
     * @param runnable
     * @throws InterruptedException
     * @throws InvocationTargetException
     */
    private static void runInSeparateThread(IRunnableWithProgress runnable)
            throws InvocationTargetException, InterruptedException {

        Thread callingThread = Thread.currentThread();

        // A one-element array lets the lambda hand its failure back to the waiting thread, since
        // captured locals must be effectively final. Thread.join makes the worker's write visible
        // after the join returns.
        Throwable[] throwable = new Throwable[1];
        Thread thread = new RunWorkerThread(() -> {
            try {
                runnable.run(new NullProgressMonitor());
            } catch (Throwable e) {
                throwable[0] = e;
            }
            // The listener is switched back to the calling thread on the worker, after the
            // runnable has finished. A failure here is kept only if the runnable itself succeeded,
            // so the first error is the one reported.
            if (runnable instanceof IThreadListener) {
                try {
                    ((IThreadListener) runnable).threadChange(callingThread);
                } catch (RuntimeException | Error e) {
                    if (throwable[0] == null) {
                        throwable[0] = e;
                    }
                }
            }
        });

        boolean runthread = true;
        // Set listener
        if (runnable instanceof IThreadListener) {
            try {
                ((IThreadListener) runnable).threadChange(thread);
            } catch (RuntimeException | Error e) {
                // If the listener rejects the switch, the worker is never started and the error is
                // reported like one from the runnable.
                throwable[0] = e;
                runthread = false;
            }
        }
        boolean wasInterrupted = false;
        if (runthread) {
            thread.start();

            boolean mustJoin = true;
            // The caller keeps joining until the worker ends, so the runnable never outlives this
            // call. Only the first interrupt is forwarded to the worker; any later ones are
            // absorbed.
            while (mustJoin) {
                // Wait for the thread to finish or report an exception.
                try {
                    thread.join();
                    mustJoin = false;
                } catch (InterruptedException e) {
                    if (!wasInterrupted) {
                        wasInterrupted = true;
                        thread.interrupt();
                    }
                }
            }
        }
        Throwable t = throwable[0];
        // An InterruptedException, thrown directly or converted from OperationCanceledException,
        // already reports the interrupt, so the flag is restored only when some other outcome is
        // reported.
        if (wasInterrupted && !(t instanceof InterruptedException)
                && !(t instanceof OperationCanceledException)) {
            // the calling thread was interrupted while waiting, so restore its
            // interrupt status
            callingThread.interrupt();
        }
        // An InvocationTargetException from the runnable is rethrown as is rather than wrapped a
        // second time.
        if (t instanceof InvocationTargetException) {
            throw (InvocationTargetException) t;
        }
        if (t instanceof InterruptedException) {
            throw (InterruptedException) t;
        }
        if (t instanceof OperationCanceledException) {
            InterruptedException ex = new InterruptedException(t.getLocalizedMessage());
            ex.initCause(t);
            throw ex;
        }
        if (t != null) {
            throw new InvocationTargetException(t);
        }
    }
}
