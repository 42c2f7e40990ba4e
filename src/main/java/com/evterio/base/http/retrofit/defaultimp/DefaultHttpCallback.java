/*
 * Receives the outcome of one request: a result or an error.
 */
package com.evterio.base.http.retrofit.defaultimp;

public interface DefaultHttpCallback<T> {
    void onResponseError(Throwable throwable);
    void handleResponse(T t);
}
