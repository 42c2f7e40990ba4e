/*
 * Callback that receives each value a BaseSubscriber gets in onNext.
 */
package com.evterio.base.http.retrofit.subscribers;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
