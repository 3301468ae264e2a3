/*
 * Declares a generic interface with one method returning m<T>.
 */
package io.reactivex.internal.a;

import io.reactivex.m;

public interface b<T> {

    m<T> g_();
}
