/*
 * Carries one public float, height, which is 0f until assigned; the class has no behaviour.
 */
package com.evterio.base.business.event;

/**
 * Webview控件的高度
 */

public class WebviewHeightEvent {
    public float height;
}
