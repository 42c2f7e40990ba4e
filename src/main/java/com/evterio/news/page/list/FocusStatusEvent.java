/*
 * Event carrying a refresh flag; CommonListFragment.refreshList acts only when it is 1.
 */
package com.evterio.news.page.list;

public class FocusStatusEvent {
    public int refresh;//1:刷新列表


    public FocusStatusEvent() {

    }
}
