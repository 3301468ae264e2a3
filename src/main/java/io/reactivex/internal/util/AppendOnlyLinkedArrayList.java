/*
 * Stores values in a growing chain of fixed-size arrays and walks them in insertion order. add
 * fills the tail array; once it holds capacity values, add links a new array from the full array's
 * last slot and moves tail there. forEachWhile and accept both start at head and follow those
 * links.
 */
package io.reactivex.internal.util;

import io.reactivex.Observer;
import io.reactivex.functions.Predicate;

public class AppendOnlyLinkedArrayList<T> {

    // the last slot of every array links to the next array
    final int capacity;
    final Object[] head;
    Object[] tail;
    int offset;

    public AppendOnlyLinkedArrayList(int capacity) {
        this.capacity = capacity;
        // One extra slot per array holds the link, so capacity 4 gives arrays of length 5, with
        // values in slots 0 to 3.
        this.head = new Object[capacity + 1];
        this.tail = this.head;
    }

    public void add(T value) {
        int cap = this.capacity;
        int size = this.offset;
        Object[] next;
        // With capacity 4 and offset 4, the fifth add allocates a second array, stores the value
        // at its slot 0 and sets offset to 1.
        if (size == cap) {
            next = new Object[cap + 1];
            this.tail[cap] = next;
            this.tail = next;
            size = 0;
        }

        this.tail[size] = value;
        this.offset = size + 1;
    }

    /**
     * Overwrites slot 0 of the head array only; the size count offset is left unchanged.
     */
    public void setFirst(T value) {
        this.head[0] = value;
    }

    public void forEachWhile(NonThrowingPredicate<? super T> predicate) {
        Object[] current = this.head;
        int cap = this.capacity;

        while(current != null) {
            for(int i = 0; i < cap; ++i) {
                Object v = current[i];
                // A null slot ends the scan of its array, so a stored null would hide any values
                // added after it in the same array.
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

    public <U> boolean accept(Observer<? super U> observer) {
        Object[] current = this.head;
        int cap = this.capacity;

        while(true) {
            while(current != null) {
                for(int i = 0; i < cap; ++i) {
                    Object v = current[i];
                    if (v == null) {
                        break;
                    }

                    if (NotificationLite.acceptFull(v, observer)) {
                        return true;
                    }
                }

                current = (Object[])current[cap];
            }

            return false;
        }
    }

    public interface NonThrowingPredicate<T> extends Predicate<T> {
        @Override
        boolean test(T value);
    }
}
