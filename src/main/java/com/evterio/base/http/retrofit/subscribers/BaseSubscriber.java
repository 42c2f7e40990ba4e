/*
 * RxJava Observer that passes each emitted value to an optional SubscriberOnNextListener and turns
 * errors into a toast. Subscribe and complete events are ignored, so subclasses override them when
 * they need them.
 */
package com.evterio.base.http.retrofit.subscribers;

import com.evterio.base.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

/**
 * 订阅封装
 */
public class BaseSubscriber<T> implements Observer<T> {
    /**
     * 是否展示错误信息
     */
    protected boolean mShowErrMsg = true;

    /**
     * 自定义错误提示
     */
    protected String mErrorMessage = null;

    /**
     * 成功回调监听
     */
    protected SubscriberOnNextListener mOnNextListener;

    public BaseSubscriber(SubscriberOnNextListener onNextListener, boolean showErrMsg) {
        this.mOnNextListener = onNextListener;
        this.mShowErrMsg = showErrMsg;
    }

    public BaseSubscriber(SubscriberOnNextListener onNextListener, boolean showErrMsg, String errorMessage) {
        this.mOnNextListener = onNextListener;
        this.mShowErrMsg = showErrMsg;
        this.mErrorMessage = errorMessage;
    }

    /**
     * The single-argument form shows error toasts by default.
     */
    public BaseSubscriber(SubscriberOnNextListener onNextListener) {
        this(onNextListener, true);
    }

    /**
     * 订阅开始时调用
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        //超时、连接和解析错误不提示，其余错误按 mShowErrMsg 提示
        if (e instanceof SocketTimeoutException) {
        } else if (e instanceof ConnectException) {
        } else if (e instanceof JSONException) {
        } else if (mShowErrMsg) {
            // A non-null mErrorMessage from the three-argument constructor replaces
            // e.getMessage(). The other constructors leave it null, so the exception's own text is
            // shown.
            ToastUtils.show(mErrorMessage != null ? mErrorMessage : e.getMessage());
        }
    }

    /**
     * 成功后的回调方法
     *
     * @param t
     */
    @Override
    public void onNext(T t) {
        // With a null listener, values are dropped without notice.
        if (mOnNextListener != null) {
            mOnNextListener.onNext(t);
        }
    }

}
