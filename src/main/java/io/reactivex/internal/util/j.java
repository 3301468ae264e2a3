package io.reactivex.internal.util;

import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.t;

public final class j {

    /**
     * Drains the queue to the observer. missed starts at 1 to count this entry.
     */
    public static <T, U> void a(io.reactivex.internal.a.g<T> queue, t<? super U> observer, boolean delayError,
            io.reactivex.disposables.b disposable, g<T, U> drain) {
        int missed = 1;

        outer:
        while(true) {
            // Terminal state is checked before each pass of polls, so an already finished source
            // emits nothing.
            if (!a(drain.b(), queue.isEmpty(), observer, delayError, queue, disposable, drain)) {
                while(true) {
                    boolean done = drain.b();
                    T v = queue.poll();
                    boolean empty = v == null;
                    if (a(done, empty, observer, delayError, queue, disposable, drain)) {
                        return;
                    }

                    if (empty) {
                        // missed is passed negated to drain.a. A zero result ends the drain; any
                        // other value restarts it with that count.
                        missed = drain.a(-missed);
                        if (missed != 0) {
                            continue outer;
                        }

                        return;
                    }

                    drain.a(observer, v);
                }
            }

            return;
        }
    }

    /**
     * Returns true when the caller must stop draining. On the drain.a() path the disposable is
     * used without a null check, so it must be non-null there. With delayError, a terminal signal
     * waits until the queue is empty. Without it, an error clears the queued values and goes out
     * at once, while completion still waits for empty.
     */
    public static <T, U> boolean a(boolean done, boolean empty, t<?> observer, boolean delayError,
            io.reactivex.internal.a.h<?> queue, io.reactivex.disposables.b disposable, g<T, U> drain) {
        if (drain.a()) {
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

                        Throwable error = drain.e();
                        if (error != null) {
                            observer.onError(error);
                        } else {
                            observer.onComplete();
                        }

                        return true;
                    }
                } else {
                    Throwable error = drain.e();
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
     * The sign picks the queue type and the magnitude is the size: -16 gives queue.a(16), 16 gives
     * SpscArrayQueue(16).
     */
    public static <T> io.reactivex.internal.a.h<T> a(int capacity) {
        return (io.reactivex.internal.a.h)(capacity < 0 ? new io.reactivex.internal.queue.a(-capacity) : new SpscArrayQueue(capacity));
    }
}
