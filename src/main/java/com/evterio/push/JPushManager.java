/*
 * Adapts the JPush SDK to the app's IPush interface, starting it with RippleApi's context and
 * registering a user ID as the alias.
 */
package com.evterio.push;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

import com.evterio.base.RippleApi;
import com.evterio.base.service.push.IPush;

public class JPushManager implements IPush {

    @Override
    public void init() {
        JPushInterface.init(RippleApi.getInstance().getContext());
    }

    @Override
    public void setAlias(Activity activity, String userID) {
        JPushInterface.setAlias(activity,1,userID);
    }

}
