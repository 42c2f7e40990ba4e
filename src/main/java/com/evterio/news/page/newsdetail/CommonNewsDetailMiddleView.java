/*
 * Builds the title row of the detail list as a vertical LinearLayout inflated from the title
 * layout, with full-width, wrap-content sizing and a white background set in code. setShow toggles
 * the about section and both divider lines together between visible and gone.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.news.R;

public class CommonNewsDetailMiddleView extends LinearLayout {
    private TextView seeTv;
    private View line;
    private View leftLine;
    private LinearLayout ll_about;

    public CommonNewsDetailMiddleView(Context context) {
        this(context,null);
    }

    public CommonNewsDetailMiddleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.news_common_detail_title_layout,this);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        seeTv=findViewById(R.id.seeTv);
        line=findViewById(R.id.line);
        leftLine=findViewById(R.id.leftLine);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);
    }

    public void setShow(boolean show){
        ll_about.setVisibility(show?VISIBLE:GONE);
        line.setVisibility(show?VISIBLE:GONE);
        leftLine.setVisibility(show?VISIBLE:GONE);
    }
}
