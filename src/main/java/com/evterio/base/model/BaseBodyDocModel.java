/*
 * Has the same envelope shape as BaseBodyDataModel, but the payload sits under docs and must be a
 * BaseDoc subtype, so it maps responses that use "docs" instead of "data".
 */
package com.evterio.base.model;

import com.evterio.base.business.model.BaseDoc;

/**
 * 接口返回：{"code":0,"message":"","docs":{...分页数据}}
 */
public class BaseBodyDocModel<T extends BaseDoc> {
    private int code;
    private String message;
    private T docs;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getDocs() {
        return docs;
    }

    public void setDocs(T docs) {
        this.docs = docs;
    }
}
