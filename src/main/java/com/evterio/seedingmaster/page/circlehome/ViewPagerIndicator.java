/*
 * A tab strip for a ViewPager, where child i stands for page i. setViewPager wires each child to
 * select its page, listens for page changes to recolor the TextView children, and then selects the
 * starting page. Children must already be added before setViewPager is called, because click
 * listeners go only to the children present at that moment.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 圈子首页的标签条：子 View 为各页标签，点选切页，当前页的标签高亮
 */
public class ViewPagerIndicator extends LinearLayout {

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager viewPager, int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Copied into a final local so that each listener keeps its own index, rather than the
            // loop variable.
            final int page = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }
        // This keeps the highlight in step when the page changes by swiping as well as by clicking
        // a tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        viewPager.setCurrentItem(position);
        // The highlight is applied directly here, because setCurrentItem may not fire
        // onPageSelected when the pager is already on that page, for example at position 0.
        highlight(position);
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Only TextView children are recolored; any other child still switches pages when
            // clicked but shows no highlight. The first color marks the selected index, and all
            // the others get the second.
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(i == position ? Color.parseColor("#E50013") : Color.parseColor("#666666"));
            }
        }
    }
}
