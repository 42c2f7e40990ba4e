/*
 * Static service locator: getService delegates to the subclass object held in instance. Any
 * getService call before instance is assigned throws NullPointerException.
 */
package com.evterio.base.service;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class IService {

    public static Context context;

    /**
     * 服务类
     */
    protected static IService instance;

    /**
     * 通过泛型返回接口实现类
     */
    @NonNull
    public static <T> T getService(Class<T> clazz) {
        return IService.instance.getServiceImpl(clazz);
    }



    /**
     * isNew is passed through unchanged; the subclass decides what it means.
     */
    @NonNull
    public static <T> T getService(Class<T> clazz,boolean isNew) {
        return IService.instance.getServiceImpl(clazz,isNew);
    }


    @NonNull
    protected abstract <T> T getServiceImpl(Class<T> clazz);

    @NonNull
    protected abstract <T> T getServiceImpl(Class<T> clazz,boolean isNew);
}
