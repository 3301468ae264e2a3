package io.reactivex.internal.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;

public final class QueueDrainHelper {

    /**
     * Drains the queue to the observer. missed starts at 1 to count this entry.
     */
    public static <T, U> void drainLoop(SimplePlainQueue<T> queue, Observer<? super U> observer, boolean delayError,
            Disposable disposable, ObservableQueueDrain<T, U> drain) {
        int missed = 1;

        outer:
        while(true) {
            // Terminal state is checked before each pass of polls, so an already finished source
            // emits nothing.
            if (!checkTerminated(drain.done(), queue.isEmpty(), observer, delayError, queue, disposable, drain)) {
                while(true) {
                    boolean done = drain.done();
                    T v = queue.poll();
                    boolean empty = v == null;
                    if (checkTerminated(done, empty, observer, delayError, queue, disposable, drain)) {
                        return;
                    }

                    if (empty) {
                        // missed is passed negated to drain.leave. A zero result ends the drain;
                        // any other value restarts it with that count.
                        missed = drain.leave(-missed);
                        if (missed != 0) {
                            continue outer;
                        }

                        return;
                    }

                    drain.accept(observer, v);
                }
            }

            return;
        }
    }

    /**
     * Returns true when the caller must stop draining. On the drain.cancelled() path the disposable is
     * used without a null check, so it must be non-null there. With delayError, a terminal signal
     * waits until the queue is empty. Without it, an error clears the queued values and goes out
     * at once, while completion still waits for empty.
     */
    public static <T, U> boolean checkTerminated(boolean done, boolean empty, Observer<?> observer, boolean delayError,
            SimpleQueue<?> queue, Disposable disposable, ObservableQueueDrain<T, U> drain) {
        if (drain.cancelled()) {
            queue.clear();
            disposable.dispose();
            return true;
        } else {
            if (done) {
                if (delayError) {
                    if (empty) {
                        if (disposable != null) {
                            disposable.dispose();
                        }

                        Throwable error = drain.error();
                        if (error != null) {
                            observer.onError(error);
                        } else {
                            observer.onComplete();
                        }

                        return true;
                    }
                } else {
                    Throwable error = drain.error();
                    if (error != null) {
                        queue.clear();
                        if (disposable != null) {
                            disposable.dispose();
                        }

                        observer.onError(error);
                        return true;
                    }

                    if (empty) {
                        if (disposable != null) {
                            disposable.dispose();
                        }

                        observer.onComplete();
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * The sign picks the queue type and the magnitude is the size: -16 gives
     * SpscLinkedArrayQueue(16), 16 gives SpscArrayQueue(16).
     */
    public static <T> SimpleQueue<T> createQueue(int capacity) {
        return (SimpleQueue)(capacity < 0 ? new SpscLinkedArrayQueue(-capacity) : new SpscArrayQueue(capacity));
    }
}
