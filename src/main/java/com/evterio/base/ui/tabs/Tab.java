/*
 * Wraps an inflated tab-bar layout and forwards almost all settings to the inner TabScrollView
 * found in it. Construction inflates the layout, looks up three child views and reads the XML
 * attributes once: a ViewPager id, a tab padding and an integer tab style. No ViewPager is bound
 * while constructing; callers must later call a findViewPager overload or setViewPager, and each
 * one ignores any view that is not a ViewPager. The style methods change the parent RelativeLayout
 * background, the scroll view's padding or layout params, or hide the tabBg view.
 */
package com.evterio.base.ui.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evterio.base.R;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ViewUtils;

public class Tab extends FrameLayout {

    /**
     * Resource id read from the Tab_viewPager attribute; it stays 0 when the attribute is absent,
     * and both findViewPager overloads then return without binding anything.
     */
    private int viewPagerId;
    private TabScrollView tabScrollView;
    private RelativeLayout parentRelativeLayout;
    private View tabBg;

    public Tab(Context context) {
        this(context, null);
    }

    public Tab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Tab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(attrs);
    }

    private void initUI(AttributeSet attrs) {
        int layoutId = R.layout.febase_tab_root;
        View rootView = ViewUtils.inflate(this, layoutId);
        addView(rootView);
        // These casts assume the inflated layout holds views of these types under these ids; a
        // wrong type throws ClassCastException, and a missing id leaves a null field that fails on
        // first use.
        tabScrollView = (TabScrollView) rootView.findViewById(R.id.rip2_tab_container);
        tabBg = rootView.findViewById(R.id.tab_bg);
        parentRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rip2_tab_parent_relativelayout);
        // When an attribute is not set, each getter below returns the default passed to it, so the
        // result is padding 0 and centered tabs.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.Tab, 0, 0);
        viewPagerId = ta.getResourceId(R.styleable.Tab_viewPager, 0);
        int padding = ta.getDimensionPixelOffset(R.styleable.Tab_tabPadding, 0);
        tabScrollView.setOtherTabPadding(padding);

        // 1 means centered tabs, anything else left-aligned
        int tabStyle = ta.getInt(R.styleable.Tab_tabStyle, 1);
        tabScrollView.setTabStyle(tabStyle == 1 ? TabStyle.CENTER : TabStyle.LEFT);
        // Recycling must stay after the last read, because the TypedArray cannot be used once it
        // is recycled.
        ta.recycle();
    }

    public void setTabEndMarkBackground(int res) {
    }

    public void setIndicator(int indicator) {
        tabScrollView.setIndicator(indicator);
    }

    public void setTabColors(int tabSelectColor, int tabNormalColor) {
        tabScrollView.setTabColors(tabSelectColor, tabNormalColor);
    }

    public void setParentBackgroundColor(int color) {
        parentRelativeLayout.setBackgroundColor(color);
    }

    public void setStyleForSearch() {
        setParentBackgroundColor(Color.WHITE);
        //居中显示标题，并且自适应标题大小
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabScrollView.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabScrollView.setLayoutParams(lp);
        tabScrollView.setTabsContainerLPWithWidthWRAP();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Searches the whole Activity view hierarchy, so it only works when the context is an
     * Activity; for any other context nothing is bound, and the View overload must be used
     * instead.
     */
    public void findViewPager() {
        if (viewPagerId == 0) {
            return;
        }
        if (getContext() instanceof Activity) {
            View viewPager = ((Activity) getContext()).findViewById(viewPagerId);
            // instanceof is already false for null, so a view is bound only when it really is a
            // ViewPager.
            if (viewPager != null && viewPager instanceof ViewPager) {
                tabScrollView.setViewPager((ViewPager) viewPager);
            }
        }
    }

    /**
     * The root must not be null; only root and its descendants are searched for viewPagerId.
     */
    public void findViewPager(View root) {
        if (viewPagerId == 0) {
            return;
        }
        View viewPager = root.findViewById(viewPagerId);
        if (viewPager != null && viewPager instanceof ViewPager) {
            tabScrollView.setViewPager((ViewPager) viewPager);
        }
    }

    /**
     * Binds the given view directly and ignores viewPagerId, so it also works when no XML
     * attribute was set.
     */
    public void setViewPager(View viewPager) {
        if (viewPager != null && viewPager instanceof ViewPager) {
            tabScrollView.setViewPager((ViewPager) viewPager);
        }
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        tabScrollView.setTabClickListener(tabClickListener);
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener) {
        tabScrollView.setTabSelectListener(tabSelectListener);
    }

    public void setTabScrollStateChangedListener(TabScrollStateChangedListener tabScrollStateChangedListener) {
        tabScrollView.setTabScrollStateChangedListener(tabScrollStateChangedListener);
    }

    public enum TabStyle {
        LEFT, CENTER
    }

    /**
     * Clears the parent background (resource 0) and adds a right padding of 7 dp, which DPUtils
     * converts to pixels for the current density.
     */
    public void setHPTabStyle() {
        parentRelativeLayout.setBackgroundResource(0);
        tabScrollView.setPadding(0, 0, DPUtils.dp2px(7.0F), 0);
        tabScrollView.setHPTabScrollViewStyle();
    }

    /**
     * Same as setHPTabStyle, but leaves the scroll view's padding unchanged.
     */
    public void setNewHPTabStyle() {
        parentRelativeLayout.setBackgroundResource(0);
        tabScrollView.setHPTabScrollViewStyle();
    }

    public void setChartsTabStyle() {
        tabScrollView.setChartsTabStyle();
    }

    public void setCurrentRedShow(int pos, boolean visible) {
        tabScrollView.setRedPot(pos, visible);
    }

    public int getCurrentRedVisib(int pos) {
        return tabScrollView.getCurrentViewRedVisible(pos);
    }

    public void scrollToChild(int position, int offset) {
        tabScrollView.scrollToCurrentChild(position, offset);
    }

    public void setNewHomeStyle(boolean isNewHomeStyle) {
        tabScrollView.setNewHomeStyle(isNewHomeStyle);
    }


    public void setTabPadding(int tabPadding) {
        tabScrollView.setOtherTabPadding(tabPadding);
    }


    public void setTabTextSize(int size) {
        tabScrollView.setTabTextSize(size);
    }

    public void setIsIndPatch(boolean isIndPatch) {
        tabScrollView.setIsIndPatch(isIndPatch);
    }

    public void setIsSomallLine(boolean isSomallLine) {
        tabScrollView.setIsSomallLine(isSomallLine);
    }

    public void normalStyle() {
        tabBg.setVisibility(GONE);
    }

    /**
     * A null context returns early and leaves the view unchanged; otherwise the scroll view gets
     * the screen width in pixels and tabBg is hidden, as normalStyle also does.
     */
    public void resetStyle(Context context) {
        if (context == null) {
            return;
        }
        int width = getWindowWidth(context);
        tabScrollView.resetStyle(width);
        tabBg.setVisibility(GONE);
    }

    /**
     * Reads the default display's metrics, so the width follows the current orientation: a
     * 1080x1920 screen gives 1080 in portrait and 1920 in landscape.
     */
    private int getWindowWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }


    public interface TabClickListener {
        void onClick(int position);
    }

    public interface TabSelectListener {
        void onTabSelect(int position);
    }

    public interface TabScrollStateChangedListener {
        void onTabScrollStateChanged(int state);
    }
}
