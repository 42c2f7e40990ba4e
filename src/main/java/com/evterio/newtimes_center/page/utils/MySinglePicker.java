/*
 * Adds defaults to the library's single-item picker: a touch outside the dialog closes it, and the
 * wheel is laid out using weights.
 */
package com.evterio.newtimes_center.page.utils;

import android.app.Activity;

import cn.qqtheme.framework.picker.SinglePicker;

import java.util.List;

/**
 * 单项选择（服务类别、个人技能、政治面貌、文化程度）
 */
public class MySinglePicker<T> extends SinglePicker<T> {

    public MySinglePicker(Activity activity, List<T> items) {
        super(activity, items);
        setCanceledOnTouchOutside(true);
        setUseWeight(true);
    }
}
