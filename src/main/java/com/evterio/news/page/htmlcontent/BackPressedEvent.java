/*
 * Event posted by WebViewActivity on a back press; the activity leaves type at 0.
 */
package com.evterio.news.page.htmlcontent;

public class BackPressedEvent {
    public int type;
}
