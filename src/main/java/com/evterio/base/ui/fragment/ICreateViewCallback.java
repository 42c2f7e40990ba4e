/*
 * Run by BaseListFragment at the end of onCreateView, after the list views are built.
 */
package com.evterio.base.ui.fragment;

public interface ICreateViewCallback {
     void createView();

}
