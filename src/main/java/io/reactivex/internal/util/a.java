package io.reactivex.internal.util;

import io.reactivex.b.q;
import io.reactivex.t;

/**
 * Append-only list kept as chained arrays of a fixed capacity. Each array has capacity value slots
 * plus one link slot, so capacity 4 gives arrays of length 5.
 */
public class a<T> {

    // the last slot of every array links to the next array
    final int a;
    final Object[] b;
    Object[] c;
    int d;

    public a(int capacity) {
        this.a = capacity;
        this.b = new Object[capacity + 1];
        this.c = this.b;
    }

    public void a(T value) {
        int cap = this.a;
        int size = this.d;
        Object[] next;
        // A full array gets a fresh one linked from its last slot, and writing restarts at index
        // 0.
        if (size == cap) {
            next = new Object[cap + 1];
            this.c[cap] = next;
            this.c = next;
            size = 0;
        }

        this.c[size] = value;
        this.d = size + 1;
    }

    /**
     * Overwrites slot 0 of the head array only; the size count d is left unchanged.
     */
    public void b(T value) {
        this.b[0] = value;
    }

    public void a(a_2<? super T> predicate) {
        Object[] current = this.b;
        int cap = this.a;

        while(current != null) {
            for(int i = 0; i < cap; ++i) {
                Object v = current[i];
                // A null slot ends the whole walk, so values after a null are never visited.
                if (v == null) {
                    break;
                }

                if (predicate.test((T)v)) {
                    return;
                }
            }

            current = (Object[])current[cap];
        }

    }

    public <U> boolean a(t<? super U> observer) {
        Object[] current = this.b;
        int cap = this.a;

        while(true) {
            while(current != null) {
                for(int i = 0; i < cap; ++i) {
                    Object v = current[i];
                    if (v == null) {
                        break;
                    }

                    // Stops at the first value acceptFull reports as terminal.
                    if (NotificationLite.acceptFull(v, observer)) {
                        return true;
                    }
                }

                current = (Object[])current[cap];
            }

            return false;
        }
    }

    public interface a_2<T> extends q<T> {
        @Override
        boolean test(T value);
    }
}
