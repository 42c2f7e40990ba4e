package com.evterio.base.mvp.model;

/**
 * MVP 数据层基类，具体 Model 继承后添加自己的数据方法
 */
public class BaseModel {

    public BaseModel() {
    }
}
