/*
 * Tests the runner's two paths: running in the caller's thread when fork is false, and running on
 * a worker when fork is true. They check the order in which a thread listener is told of threads,
 * and that modal context threads and worker threads are not forked again. They also check how each
 * kind of failure reaches the caller, including listener failures, and how an interrupt of the
 * waiting caller is passed to the worker.
 */
package org.eclipse.jface.internal;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.IThreadListener;
import org.eclipse.jface.operation.ModalContext;
import org.junit.Test;

public class NonUIThreadRunnerTest {

    /**
     * Records the thread run executes on and each thread that threadChange announces, so a test
     * can compare them after the call returns.
     */
    private static class Recorder implements IRunnableWithProgress, IThreadListener {
        final List<Thread> heard = new ArrayList<>();
        Thread ranOn;

        @Override
        public void run(IProgressMonitor monitor) {
            ranOn = Thread.currentThread();
        }

        @Override
        public void threadChange(Thread thread) {
            heard.add(thread);
        }
    }

    @Test
    public void forkRunsOnWorkerAndTellsListenerOfBothThreads() throws Exception {
        Recorder inCaller = new Recorder();
        NonUIThreadRunner.run(false, inCaller);
        assertSame(Thread.currentThread(), inCaller.ranOn);

        Recorder forked = new Recorder();
        // With fork set to true, run is expected on a new thread, and the listener is told first
        // of that worker and then of the caller, giving the list worker, caller.
        NonUIThreadRunner.run(true, forked);
        assertNotSame(Thread.currentThread(), forked.ranOn);
        assertEquals(Arrays.asList(forked.ranOn, Thread.currentThread()), forked.heard);
    }

    @Test
    public void modalContextAndWorkerThreadsAreNotForkedAgain() throws Exception {
        Thread[] ranOn = new Thread[2];
        // Forking from inside a modal context thread is expected to run the operation in that same
        // thread, so ranOn[0] is the modal thread itself.
        Thread modal = new ModalContext.ModalContextThread(() -> {
            try {
                NonUIThreadRunner.run(true, monitor -> ranOn[0] = Thread.currentThread());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        modal.start();
        modal.join();
        assertSame(modal, ranOn[0]);

        NonUIThreadRunner.run(true, outer -> {
            ranOn[0] = Thread.currentThread();
            // A nested fork inside a forked operation is expected to stay on the outer worker, so
            // ranOn[0] and ranOn[1] are the same thread.
            NonUIThreadRunner.run(true, inner -> ranOn[1] = Thread.currentThread());
        });
        assertNotSame(Thread.currentThread(), ranOn[0]);
        assertSame(ranOn[0], ranOn[1]);
    }

    @Test
    public void failuresAreTranslatedOnBothPaths() {
        // Runs every failure case once without forking and once with forking, because both paths
        // must translate failures the same way.
        for (boolean fork : new boolean[] { false, true }) {
            OperationCanceledException cancel = new OperationCanceledException("stop");
            // A cancellation becomes an InterruptedException that keeps the message "stop" and has
            // the cancellation as its cause.
            InterruptedException interrupted = assertThrows(InterruptedException.class,
                    () -> NonUIThreadRunner.run(fork, monitor -> { throw cancel; }));
            assertEquals("stop", interrupted.getMessage());
            assertSame(cancel, interrupted.getCause());

            InterruptedException given = new InterruptedException();
            // InterruptedException and InvocationTargetException pass through unchanged, while any
            // other RuntimeException or Error comes back wrapped as the cause of an
            // InvocationTargetException.
            assertSame(given, assertThrows(InterruptedException.class,
                    () -> NonUIThreadRunner.run(fork, monitor -> { throw given; })));
            InvocationTargetException target = new InvocationTargetException(null);
            assertSame(target, assertThrows(InvocationTargetException.class,
                    () -> NonUIThreadRunner.run(fork, monitor -> { throw target; })));
            RuntimeException runtime = new IllegalStateException();
            assertSame(runtime, assertThrows(InvocationTargetException.class,
                    () -> NonUIThreadRunner.run(fork, monitor -> { throw runtime; })).getCause());
            Error error = new Error();
            assertSame(error, assertThrows(InvocationTargetException.class,
                    () -> NonUIThreadRunner.run(fork, monitor -> { throw error; })).getCause());
        }
    }

    @Test
    public void listenerFailuresAreReportedWrappedAndTheFirstWins() {
        RuntimeException rejected = new IllegalStateException("switch");
        // A listener that throws when told of the worker is expected to stop the operation: its
        // failure arrives wrapped, and ranOn stays null because run never executed.
        Recorder rejects = new Recorder() {
            @Override
            public void threadChange(Thread thread) {
                throw rejected;
            }
        };
        assertSame(rejected, assertThrows(InvocationTargetException.class,
                () -> NonUIThreadRunner.run(true, rejects)).getCause());
        assertNull(rejects.ranOn);

        Error first = new Error("run");
        // Here both run and the switch back to the caller fail. The expected cause is the Error
        // from run, so the first failure wins over the later one.
        Recorder both = new Recorder() {
            @Override
            public void run(IProgressMonitor monitor) {
                throw first;
            }

            @Override
            public void threadChange(Thread thread) {
                // The first call, for the worker, only records it. The second call, for the return
                // to the caller, throws.
                if (!heard.isEmpty()) {
                    throw new Error("back");
                }
                heard.add(thread);
            }
        };
        assertSame(first, assertThrows(InvocationTargetException.class,
                () -> NonUIThreadRunner.run(true, both)).getCause());
    }

    @Test
    public void interruptOfWaitingCallerReachesWorkerAndIsRestored() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        boolean[] workerInterrupted = new boolean[1];
        Thread caller = Thread.currentThread();
        // Interrupts the caller only after the worker has counted down, so the interrupt lands
        // while the caller is waiting for the forked operation.
        new Thread(() -> {
            try {
                started.await();
                caller.interrupt();
            } catch (InterruptedException e) {
                // not interrupted here
            }
        }).start();

        NonUIThreadRunner.run(true, monitor -> {
            started.countDown();
            try {
                // The long sleep keeps the worker busy until the forwarded interrupt ends it
                // early.
                Thread.sleep(10_000);
            } catch (InterruptedException e) {
                workerInterrupted[0] = true;
            }
        });
        assertTrue(workerInterrupted[0]);
        // Thread.interrupted checks that the caller's interrupt flag was restored, and it also
        // clears the flag so later tests are not affected.
        assertTrue(Thread.interrupted());
    }
}
