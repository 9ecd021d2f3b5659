/*
 * Receives the outcome of an asynchronous load: either the result or the exception.
 */
package org.zennelin.images;

public interface LoaderCallback<T> {
    void onLoadComplete(T result);
    void onLoadFailed(Exception e);
}
