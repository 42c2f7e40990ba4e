/*
 * Shows a ViewPager's pages as a horizontal strip of tabs, with a sliding indicator under the
 * selected tab. setViewPager needs an adapter. It builds one inflated tab per page through
 * onDataSetChanged, which runs again whenever the adapter reports a change. PageListener writes
 * currentPosition and currentPositionOffset, scrolls the strip and recolors the tabs; onDraw reads
 * those two fields through buildIndDst to blend the indicator between the current and next tab.
 * Style flags are plain setters read while building, scrolling and drawing, so text size, colors
 * and newHomeStyle only affect tabs built after they are set.
 */
package com.evterio.base.ui.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TabScrollView extends HorizontalScrollView {

    /**
     * One shared instance, so setViewPager can remove it before adding it and the same pager never
     * gets two copies.
     */
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;
    private LinearLayout tabsContainer;

    /**
     * Stays true until the first layout pass under newHomeStyle, which jumps with scrollToChild;
     * later passes center the tab with a smooth scroll.
     */
    private boolean isFrist;
    private boolean isIndPatch;
    /**
     * When true, the center-style bar is 3 dp tall and starts 3 dp below the text; otherwise it is
     * 4 dp tall and starts 6 dp below.
     */
    private boolean isSomallLine;
    private boolean newHomeStyle;

    /**
     * Pixels, not dp. When nonzero it replaces tabPadding in the scroll and indicator math, and
     * setRedPot restores it as padding.
     */
    private int otherTabPadding;

    private Tab.TabStyle tabStyle;
    private int tabCount;

    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the swipe toward the next page, as ViewPager reports it; 0 when the
     * pager is at rest.
     */
    private float currentPositionOffset = 0;

    /**
     * Holds dp until the constructor converts it to pixels. It is extra space kept left of a
     * selected tab that is not the first.
     */
    private int scrollOffset = 52;
    /**
     * Last x passed to scrollTo by scrollToChild, used to skip repeated scrolls to the same spot.
     */
    private int lastScrollX = 0;
    private int tabTextSize = 15;
    private int tabPadding = 10;

    private int hpTabPadding = 10;

    private int tabFirstMargin = 8;
    /**
     * Overwritten in the constructor by the tab_normal_color resource.
     */
    private int normalColor = 0x99999999;
    private int highLightColor = 0xFFE50013;
    private Paint tabPaint;
    private Bitmap indicator;
    private NinePatch indPatch;
    /**
     * indSrc is the bitmap's full bounds; indDst is rebuilt on every draw as the indicator's
     * target rectangle.
     */
    private Rect indSrc = new Rect();
    private Rect indDst = new Rect();
    private boolean isChartsTab;
    private boolean isHomeTab;

    private Tab.TabClickListener tabClickListener = null;
    private Tab.TabSelectListener tabSelectListener = null;
    private Tab.TabScrollStateChangedListener tabScrollStateChangedListener = null;


    public TabScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isFrist = true;
        isIndPatch = true;
        isSomallLine = false;

        // Fill viewport stretches the container to the scroll view's width when the tabs are
        // narrower. Drawing must be enabled, because a ViewGroup skips onDraw by default and the
        // indicator would not appear.
        setFillViewport(true);
        setWillNotDraw(false);

        normalColor = context.getResources().getColor(R.color.tab_normal_color);
        this.highLightColor = MainColorUtils.getMainColor(context);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.MATCH_PARENT);
        tabsContainer.setLayoutParams(params);
        addView(tabsContainer);

        // NinePatch is built from the decoded bitmap's nine-patch chunk, so the drawable is
        // expected to be a nine-patch.
        indicator = BitmapFactory.decodeResource(getResources(), R.drawable.febase_yellow_line);
        indSrc.set(0, 0, indicator.getWidth(), indicator.getHeight());
        indPatch = new NinePatch(indicator, indicator.getNinePatchChunk(), null);

        // These fields start as dp values and are converted to pixels once here; setTabTextSize
        // converts again, but setOtherTabPadding stores pixels as given.
        this.scrollOffset = DPUtils.dp2px(scrollOffset);
        this.tabPadding = DPUtils.dp2px(tabPadding);
        this.hpTabPadding = DPUtils.dp2px(hpTabPadding);
        this.tabFirstMargin = DPUtils.dp2px(tabFirstMargin);
        this.tabTextSize = DPUtils.dp2px(tabTextSize);
        tabPaint = new Paint();
    }

    public TabScrollView(Context context) {
        this(context, null);
    }

    public TabScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Replaces the bitmap and patch used by the LEFT style; the drawable is read as a nine-patch,
     * like the default.
     */
    public void setIndicator(int indicatorResId) {
        indicator = BitmapFactory.decodeResource(getResources(), indicatorResId);
        indSrc.set(0, 0, indicator.getWidth(), indicator.getHeight());
        indPatch = new NinePatch(indicator, indicator.getNinePatchChunk(), null);
    }

    public void setTabColors(int normalColor, int highLightColor) {
        this.normalColor = normalColor;
        this.highLightColor = highLightColor;
    }

    /**
     * Takes dp. Only tabs built after this call pick up the size.
     */
    public void setTabTextSize(int size) {
        this.tabTextSize = DPUtils.dp2px(size);
    }

    /**
     * Throws if the pager has no adapter. Otherwise it attaches the page listener, watches the
     * adapter for changes and builds the tabs at once.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        } else {
            if (pageListener != null) {
                pager.removeOnPageChangeListener(pageListener);
            }

            pager.addOnPageChangeListener(pageListener);

            // Each change the adapter reports rebuilds every tab through onDataSetChanged.
            pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
                public void onChanged() {
                    super.onChanged();
                    onDataSetChanged();
                }
            });
            onDataSetChanged();
        }
    }

    /**
     * Drops all tabs and inflates one per adapter page. Every page title must be non-null, since
     * toString is called on it.
     */
    private void onDataSetChanged() {
        tabsContainer.removeAllViews();
        this.tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; ++i) {
            addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
        }
        // Scrolling waits for layout because child positions are all 0 before it. The listener
        // removes itself, so it runs once per rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPosition = pager.getCurrentItem();

                if (!newHomeStyle) {
                    scrollToChild(currentPosition, 0);
                } else {
                    if (isFrist) {
                        scrollToChild(currentPosition, 0);
                        isFrist = false;
                    } else if (tabsContainer.getChildAt(pager.getCurrentItem()) != null) {
                        // Centers the current tab. With a 1080 px screen (center 540), a tab at x
                        // 700 and 200 wide scrolls by 700-540+100=260, so its middle moves from
                        // 800 to 540.
                        View _contentView = tabsContainer.getChildAt(pager.getCurrentItem());
                        int[] loc = new int[2];
                        _contentView.getLocationOnScreen(loc);
                        int screenWidth = _contentView.getContext().getResources().getDisplayMetrics().widthPixels;
                        int center = screenWidth / 2;

                        if (loc[0] > center) {
                            //判断点击的控件是在屏幕中部偏左还是偏右
                            smoothScrollBy(loc[0] - center + _contentView.getMeasuredWidth() / 2, 0);//右移
                        } else {
                            // Same math on the left side: a tab at x 100 and 200 wide gives
                            // -(540-100-100) = -340, moving its middle from 200 to 540.
                            smoothScrollBy(-(center - loc[0] - _contentView.getMeasuredWidth() / 2), 0);//左移
                        }
                    }
                }
                // Only the current tab needs styling here; every new tab was created in
                // normalColor and unbolded.
                updateTabSelectState(currentPosition, true);
            }
        });
    }

    /**
     * The inflated root must be a RelativeLayout holding tv_tab_name, since updateTabSelectState
     * and setRedPot cast it. The text view gets the tag "TabItem" plus the position.
     */
    private void addTextTab(int position, String title) {

        View view = View.inflate(getContext(), R.layout.febase_tab_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tab_name);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        textView.setTextColor(normalColor);
        textView.setFocusable(true);
        if (newHomeStyle) {
            textView.setPadding(DPUtils.dp2px(10),DPUtils.dp2px(2.5f),DPUtils.dp2px(10),DPUtils.dp2px(2.5f));
        }
        final String nowTabTag = "" + "TabItem" + position;
        textView.setTag(R.id.rip2_tab_item_tag, nowTabTag);

        // The click listener hears first, then the page switch fires onPageSelected, which
        // recolors the tabs and tells tabSelectListener.
        view.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click is also reported to the analytics helper after the page switch.
                if (tabClickListener != null) {
                    tabClickListener.onClick(position);
                }
                pager.setCurrentItem(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        textView.setSingleLine();
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.MATCH_PARENT);

        // Only the first tab gets a left margin, so each gap between tabs is one tabPadding wide
        // and the strip has tabPadding at both ends.
        if (position == 0) {
            lp.leftMargin = lp.rightMargin = tabPadding;
        } else {
            lp.rightMargin = tabPadding;
        }
        lp.gravity = Gravity.CENTER;
        // Inserted at its page index, so child i always matches page i.
        tabsContainer.addView(view, position, lp);
    }

    /**
     * A result of exactly 0 returns early, so this method never scrolls back to x 0. lastScrollX
     * skips a scrollTo to the x already used.
     */
    public void scrollToChild(int position, int offset) {
        int newScrollX = buildScrollpace(position, offset);
        if (newScrollX == 0) {
            return;
        } else if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Unlike scrollToChild, this neither reads nor updates lastScrollX, and it computes the target
     * twice.
     */
    public void scrollToCurrentChild(int position, int offset) {
        int newScrollX = buildScrollpace(position, offset);
        if (newScrollX != 0) {
            scrollTo(buildScrollpace(position, offset), 0);
        }
    }

    /**
     * Example: child left 300, offset 0, position 2, tabPadding 30 px, scrollOffset 156 px gives
     * 300-30-156=114. The first tab at rest sits at left 30 and gives 0.
     */
    public int buildScrollpace(int position, int offset) {
        if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
            return 0;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (otherTabPadding != 0) {
            newScrollX = newScrollX - otherTabPadding;
        } else {
            newScrollX = newScrollX - tabPadding;
        }
        // scrollOffset is subtracted only away from the first tab at rest, so the first tab stays
        // flush with the left edge.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        return newScrollX;
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        /**
         * Turns the swipe fraction into pixels of the current tab's width, so the strip tracks the
         * finger; newHomeStyle skips this and centers in onPageSelected. invalidate redraws the
         * indicator each frame.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;

            if (!newHomeStyle) {
                if (tabsContainer.getChildAt(position) != null) {
                    scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
                }
            }
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //pager滚动状态改变
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the pager settles, the strip snaps to the final tab with a zero offset. The
                // state listener hears only the idle state.
                if (!newHomeStyle) {
                    scrollToChild(pager.getCurrentItem(), 0);
                }
                if (tabScrollStateChangedListener != null) {
                    tabScrollStateChangedListener.onTabScrollStateChanged(state);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Every tab is restyled, so the old selection loses its highlight.
            for (int i = 0; i < tabCount; i++) {
                updateTabSelectState(i, i == pager.getCurrentItem());
            }
            if (newHomeStyle) {
                View _contentView = tabsContainer.getChildAt(pager.getCurrentItem());
                int[] loc = new int[2];
                _contentView.getLocationOnScreen(loc);
                int screenWidth = _contentView.getContext().getResources().getDisplayMetrics().widthPixels;
                int center = screenWidth / 2;

                if (loc[0] > center) {
                    //判断点击的控件是在屏幕中部偏左还是偏右
                    smoothScrollBy(loc[0] - center + _contentView.getMeasuredWidth() / 2, 0);//右移
                } else {
                    smoothScrollBy(-(center - loc[0] - _contentView.getMeasuredWidth() / 2), 0);//左移
                }
            }
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelect(position);
            }
        }
    }

    /**
     * buildIndDst runs on every frame: center style paints inside it, while the nine-patch below
     * is drawn only for LEFT style.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabCount == 0) {
            return;
        }
        //1.先确定dst
        buildIndDst(canvas);
        //2.在画
        if (!newHomeStyle && tabStyle == Tab.TabStyle.LEFT && isIndPatch) {
            indPatch.draw(canvas, indDst);
        }
    }

    private void buildIndDst(Canvas canvas) {
        int bottom = getHeight();
        //当前选中的View
        View _contentView = tabsContainer.getChildAt(currentPosition);
        int _curX = _contentView.getLeft();
        int _left = _contentView.getLeft();
        int _right = _contentView.getRight();
        // Blends toward the next tab by the swipe fraction. With offset 0.25, current 0..100 and
        // next 100..260: left = 0.75*0+0.25*100 = 25, right = 0.75*100+0.25*260 = 140.
        if (currentPositionOffset > 0 && currentPosition < tabCount - 1) {
            View _nextLab = tabsContainer.getChildAt(this.currentPosition + 1);
            int _nextLeft = _nextLab.getLeft();
            int _nextRight = _nextLab.getRight();

            float _offset_left = currentPositionOffset;//下一个选中的偏移值
            float _offset_right = 1 - _offset_left;

            _left = (int) (_offset_right * _left + _offset_left * _nextLeft);
            _right = (int) (_offset_right * _right + _offset_left * _nextRight);
        }
        if (tabStyle == Tab.TabStyle.LEFT) { //下划线风格
            drawLeftStyle(_right, _left, _curX, bottom);
        } else {
            drawCenterStyle(_right, _left, bottom, canvas, _contentView);
        }

    }

    /**
     * _forth is 0 at rest and peaks at 1 mid-swipe. With width 140, tabPadding 30 and _left-_curX
     * = 25 at offset 0.25: _forth = 0.5, indWidth = 80+12.5 = 92.5, final width 74 after the 0.8
     * factor.
     */
    private void drawLeftStyle(int _right, int _left, int _curX, int bottom) {
        int contentWidth = _right - _left;

        int padding = contentWidth - tabPadding * 2;
        if (otherTabPadding != 0) {
            padding = contentWidth - (otherTabPadding * 2);
        }

        float _forth = 1 - Math.abs(currentPositionOffset - 0.5f) * 2;
        float indWidth = padding + (_left - _curX) * _forth;

        // Both branches give the same width and differ only in the default left inset:
        // hpTabPadding for home tabs, tabPadding otherwise.
        if (isHomeTab) {
            indDst.set(0, 0, (int) (indWidth * 0.8), indSrc.height());
            padding = _left;
            if (otherTabPadding != 0) {
                padding = padding + otherTabPadding;
            } else {
                padding = padding + hpTabPadding;
            }
        } else {
            indDst.set(0, 0, (int) (indWidth * 0.8), indSrc.height());
            padding = _left;
            if (otherTabPadding != 0) {
                padding = padding + otherTabPadding;
            } else {
                padding = padding + tabPadding;
            }
        }

        // The bar keeps the bitmap's height and sits 4 dp above the view's bottom edge.
        int top = bottom - indDst.height() - DPUtils.dp2px(4);
        indDst.offset(padding, top);
    }

    /**
     * Width is tabWidth*_forth plus the bitmap width, so at rest the bar is bitmap-wide and it
     * stretches mid-swipe. With tab width 140, _forth 0.5 and bitmap 40: width 110, left
     * 25+(140-110)/2 = 40.
     */
    private void drawCenterStyle(int _right, int _left, int bottom, Canvas canvas, View contentView) {

        float _forth = 1 - Math.abs(currentPositionOffset - 0.5f) * 2;
        int tabWidth = _right - _left;
        indDst.set(0, 0, (int) (tabWidth * _forth)+indSrc.width(), indSrc.height());

        int padding = _left + (tabWidth - indDst.width()) / 2;

        // Vertical placement follows the text of the current tab only, even while the bar moves
        // toward the next one.
        TextView textView = contentView.findViewById(R.id.tv_tab_name);
        //创建RectF对象
        RectF rectf = new RectF();
        rectf.left = padding;
        rectf.right = padding + indDst.width();

        if (isSomallLine) {
            rectf.top = textView.getBottom() + DPUtils.dp2px(3);
            rectf.bottom = textView.getBottom() + DPUtils.dp2px(6);
        } else {
            rectf.top = textView.getBottom() + DPUtils.dp2px(6);
            rectf.bottom = textView.getBottom() + DPUtils.dp2px(10);

        }

        // Both color stops are highLightColor, so the fill is one solid color.
        LinearGradient lg = new LinearGradient(rectf.left, rectf.bottom - rectf.top, rectf.right, rectf.bottom - rectf.top,
                new int[]{highLightColor, highLightColor}, new float[]{0, 0.9f}, Shader.TileMode.CLAMP);
        tabPaint.setShader(lg);

        // With isIndPatch false no indicator is drawn in either style.
        if (isIndPatch) {
            canvas.drawRoundRect(rectf, DPUtils.dp2px(2), DPUtils.dp2px(2), tabPaint);
        }
    }

    public void setTabClickListener(Tab.TabClickListener listener) {
        tabClickListener = listener;
    }

    public void setTabSelectListener(Tab.TabSelectListener listener) {
        tabSelectListener = listener;
    }

    public void setTabScrollStateChangedListener(Tab.TabScrollStateChangedListener listener) {
        this.tabScrollStateChangedListener = listener;
    }

    /**
     * The check only rejects positions at or past tabCount. Selected tabs turn highlight color and
     * bold, with a gray background under newHomeStyle.
     */
    private void updateTabSelectState(int position, boolean isSelected) {
        if (position + 1 <= tabCount) {
            RelativeLayout layout = (RelativeLayout) tabsContainer.getChildAt(position);
            TextView textView = layout.findViewById(R.id.tv_tab_name);
            if (textView == null) {
                return;
            }

            if (isSelected) {
                textView.setTextColor(highLightColor);
                if (newHomeStyle) {
                    textView.setBackgroundResource(R.drawable.febase_btn_gray);
                }
                textView.getPaint().setFakeBoldText(true);
            } else {
                textView.setTextColor(normalColor);
                if (newHomeStyle) {
                    textView.setBackgroundResource(0);
                }
                textView.getPaint().setFakeBoldText(false);
            }
        }
    }

    public void setHPTabScrollViewStyle() {
        this.isHomeTab = true;
    }

    /**
     * Only works after setHPTabScrollViewStyle and for an existing tab. Showing the dot sets 4 dp
     * side padding; hiding it restores otherTabPadding, which is 0 unless set.
     */
    public void setRedPot(int position, boolean visible) {
        if (!isHomeTab) {
            return;
        }
        RelativeLayout layout = (RelativeLayout) tabsContainer.getChildAt(position);
        if (layout==null){
            return;
        }
        ImageView tab_red_img = layout.findViewById(R.id.tab_red_img);
        tab_red_img.setVisibility(visible ? VISIBLE : GONE);
        if (tab_red_img.getVisibility() == VISIBLE) {
            layout.setPadding(DPUtils.dp2px(4), 0, DPUtils.dp2px(4), 0);
            layout.requestLayout();
        } else {
            layout.setPadding(otherTabPadding, 0, otherTabPadding, 0);
            layout.requestLayout();
        }
    }

    /**
     * Returns a View visibility constant such as VISIBLE or GONE for that tab's dot image.
     */
    public int getCurrentViewRedVisible(int position) {
        RelativeLayout layout = (RelativeLayout) tabsContainer.getChildAt(position);
        ImageView tab_red_img = layout.findViewById(R.id.tab_red_img);
        return tab_red_img.getVisibility();
    }

    public void setChartsTabStyle() {
        isChartsTab = true;
    }

    /**
     * Lets the container shrink to the tabs' own width instead of filling the viewport; the params
     * are the FrameLayout ones set in the constructor.
     */
    public void setTabsContainerLPWithWidthWRAP() {
        if (tabsContainer != null) {
            FrameLayout.LayoutParams lp = (LayoutParams) tabsContainer.getLayoutParams();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            tabsContainer.setLayoutParams(lp);
        }
    }

    public void setNewHomeStyle(boolean newHomeStyle) {
        this.newHomeStyle = newHomeStyle;
    }

    /**
     * Pixels, used as given with no dp conversion.
     */
    public void setOtherTabPadding(int padding) {
        this.otherTabPadding = padding;
    }

    public void setTabStyle(Tab.TabStyle style) {
        this.tabStyle = style;
    }

    public void setIsIndPatch(boolean isIndPatch) {
        this.isIndPatch = isIndPatch;
    }

    public void setIsSomallLine(boolean somallLine) {
        this.isSomallLine = somallLine;
    }

    /**
     * If the tabs fit within screenWidth, each gets the same width with no margins. Integer
     * division drops the remainder: 1080/7 = 154, so 7 tabs fill 1078. Before the first measure
     * the width is 0 and the check passes; with no tabs the loop does not run.
     */
    public void resetStyle(int screenWidth){
        Logger.e("==restStryle","1111111111---"+tabsContainer.getMeasuredWidth()+"---"+screenWidth);
        if (tabsContainer.getMeasuredWidth()<=screenWidth){
            Logger.e("==restStryle","222222");
            for (int i=0;i<tabCount;++i){
                Logger.e("==restStryle","33333333");
                RelativeLayout layout = (RelativeLayout) tabsContainer.getChildAt(i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
                lp.width = screenWidth/tabCount;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                layout.setLayoutParams(lp);
            }
        }
    }
}
