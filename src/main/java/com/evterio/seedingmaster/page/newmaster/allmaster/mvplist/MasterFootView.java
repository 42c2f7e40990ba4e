/*
 * Acts as a list footer holding two parts of a shared loading layout: a loading indicator and an
 * end-of-list block. Both start hidden, and showLoading switches between them.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evterio.seedingmaster.R;

public class MasterFootView extends LinearLayout {

    private FrameLayout loadingImage;
    private LinearLayout loadingOver;

    public MasterFootView(Context context) {
        this(context, null);
    }

    public MasterFootView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.febase_loading_footer, this);
        loadingImage = (FrameLayout) findViewById(R.id.loading_image);
        loadingOver= (LinearLayout) findViewById(R.id.loading_end_footer_layout);
        loadingImage.setVisibility(GONE);
        loadingOver.setVisibility(GONE);
    }

    /**
     * true shows the indicator and hides the end block, and false does the reverse. After any call
     * exactly one of the two is visible, while before the first call neither is.
     */
    public void showLoading(boolean state){
        if(state){
            loadingImage.setVisibility(VISIBLE);
            loadingOver.setVisibility(GONE);
        }else{
            loadingImage.setVisibility(GONE);
            loadingOver.setVisibility(VISIBLE);
        }
    }

}
