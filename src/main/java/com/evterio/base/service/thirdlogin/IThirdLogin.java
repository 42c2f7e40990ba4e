/*
 * Contract for third-party login. Register an ILoginListener, then call login with an activity and
 * an IShare.Platform. The listener then receives start, completion info as a string, cancel, or an
 * error message.
 */
package com.evterio.base.service.thirdlogin;

import android.app.Activity;

import com.evterio.base.service.share.IShare;

public interface IThirdLogin {

    interface ILoginListener {

        void start();

        void onComplete(String info);

        void onCancel();

        void error(String msg);

    }

    /**
     * @param listener 设置登录监听
     */
    void addLoginListener(ILoginListener listener);

    /**
     * 移除登录监听
     */
    void removeLoginListener();

    /**
     * 启动第三方登录
     */
    void login(Activity activity, IShare.Platform platform);
}
