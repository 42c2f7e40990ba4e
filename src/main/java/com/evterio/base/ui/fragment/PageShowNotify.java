/*
 * Receives show and hide events from a BasePageFragment, with the page that changed.
 */
package com.evterio.base.ui.fragment;

public interface PageShowNotify {

    void onPageShow( BasePageFragment fragment);

    void onPageHide(BasePageFragment fragment);

}
