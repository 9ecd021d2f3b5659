/*
 * One-method callback that delivers an asynchronous result, used here for consent status.
 */
package org.zennelin.ads;

public interface Callback<T> {
    void call(T result);
}
