/*
 * Presenter base that holds the view between attach and detach, and builds its model lazily by
 * reflection from the class's generic signature. getView returns null whenever no view is
 * attached.
 */
package com.evterio.base.mvp.persenter;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.base.mvp.model.BaseModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP Presenter 基类
 * 由页面的 createPresenter() 创建，页面负责 attach/detach；
 * Model 按泛型参数 M 反射创建
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    private V mView;
    private M mModel;

    public BasePresenter() {
    }

    /**
     * 绑定视图
     */
    public void attach(V view) {
        this.mView = view;
    }

    /**
     * 解绑视图
     */
    public void detach() {
        this.mView = null;
    }

    public boolean isAttached() {
        return mView != null;
    }

    public V getView() {
        return mView;
    }

    /**
     * 获取 Model，首次使用时按泛型参数创建
     */
    @SuppressWarnings("unchecked")
    public M getModel() {
        if (mModel == null) {
            Class<?> modelClass = findModelClass(getClass());
            try {
                // The model class needs a public no-argument constructor. A plain BaseModel is
                // used when no model type is found, and any creation failure is wrapped in
                // IllegalStateException.
                mModel = (M) (modelClass != null ? modelClass.newInstance() : new BaseModel());
            } catch (Exception e) {
                throw new IllegalStateException("无法创建 Model: " + modelClass, e);
            }
        }
        return mModel;
    }

    /**
     * 沿继承链查找 BasePresenter 的第一个泛型参数
     */
    private static Class<?> findModelClass(Class<?> clazz) {
        while (clazz != null && clazz != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) type;
                Type raw = pt.getRawType();
                // Walks from the concrete class upward. For LoginPresenter extends
                // AppPresenter<LoginModel>, the generic superclass AppPresenter is a BasePresenter
                // subtype and LoginModel is a Class deriving from BaseModel, so LoginModel is
                // returned. Type variables are skipped, and the search moves one superclass
                // higher.
                if (raw instanceof Class && BasePresenter.class.isAssignableFrom((Class<?>) raw)) {
                    for (Type arg : pt.getActualTypeArguments()) {
                        if (arg instanceof Class && BaseModel.class.isAssignableFrom((Class<?>) arg)) {
                            return (Class<?>) arg;
                        }
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }
}
