/*
 * Contract for a share service. Callers register listeners for share progress, copy, delete and
 * report actions, then call share with an activity and a ShareInfo. The hosting activity must
 * forward onActivityResult for the share to finish. Platform values are passed back to
 * IShareListener to say which target was used.
 */
package com.evterio.base.service.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IShare {

    /**
     * 分享回调
     */
    interface IShareListener {

        void start(Platform platform);

        void onSuccess(Platform platform, ShareInfo shareInfo);

        void onCancel();

        void onError();
    }

    /**
     * 操作监听（复制）
     */
    interface IActionListener {

        void copy();

    }

    /**
     * 删除监听
     */
    interface IDeleteListener {

        void onDelete();

    }

    /**
     * 举报监听
     */
    interface IReportListener {

        void report();

    }

    /**
     * @param listener 设置分享监听
     */
    void addShareListener(IShareListener listener);

    /**
     * @param listener 设置分操作监听
     */
    void addActionListener(IActionListener listener);

    /**
     * @param listener 设置删除监听
     */
    void addDeleteListener(IDeleteListener listener);

    /**
     * @param listener 设置举报监听
     */
    void addReportListener(IReportListener listener);

    /**
     * 移除分享监听
     */
    void removeShareListener();

    /**
     * 移除操作监听
     */
    void removeActionListener();

    /**
     * 移除删除监听
     */
    void removeDeleteListener();

    /**
     * 第三方库回调，需要activity的 OnActivityResult 中调用
     */
    void onActivityResult(Context activity, int requestCode, int resultCode, Intent data);

    /**
     * 开始分享
     */
    void share(Activity activity, ShareInfo shareInfo);

    /***
     * 分享平台
     */
    enum Platform {
        /**
         * COPY and DELETE sit beside the social targets, so a Platform value can also stand for a
         * copy or delete action.
         */
        WECHAT, WECHAT_CIRCLE, QQ, SINA, COPY, DELETE;

        @Override
        public String toString() {
            // Returns the constant's name unchanged, the same as the default Enum.toString.
            return super.toString();
        }
    }
}
