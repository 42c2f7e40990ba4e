package com.evterio.base.model;

import java.util.ArrayList;

/**
 * 接口返回：{"code":0,"message":"","data":[...]}
 */
public class BaseListModel<T> extends BaseBodyDataModel<ArrayList<T>> {
}
