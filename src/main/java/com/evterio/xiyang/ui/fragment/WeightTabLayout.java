/*
 * Makes tabs share the strip's width equally. After the superclass adds each tab, setTab reaches
 * the tab's private view field by reflection and gives it match-parent layout params with weight
 * 1.
 */
package com.evterio.xiyang.ui.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * @Description: 通过重写addTab，将每个Tab视图的LinearLayout.LayoutParams.weight设置为1。
 */
public class WeightTabLayout extends TabLayout {
    public WeightTabLayout(Context context) {
        super(context);
    }

    public WeightTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        setTab(tab);
    }

    void setTab(Tab tab) {
        try {
            // Relies on TabLayout.Tab having a LinearLayout field named "view". If that field is
            // missing or cannot be read, the exception is printed and the tab keeps its default
            // params.
            Field mView = Tab.class.getDeclaredField("view");
            mView.setAccessible(true);
            LinearLayout mViewLay = (LinearLayout) mView.get(tab);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Every tab gets weight 1, so with four tabs each takes a quarter of the width its
            // parent row hands out.
            layoutParams.weight = 1;
            mViewLay.setLayoutParams(layoutParams);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
