/*
 * Two-method callback: one method for a single click, one for a double click.
 */
package com.evterio.shortvideo.widget;

/**
 * 单击 / 双击回调
 */
public interface ClickCallBack {
    void oneClick();

    void doubleClick();
}
