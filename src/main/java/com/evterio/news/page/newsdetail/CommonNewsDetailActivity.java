/*
 * Hosts the news detail screen: sets the layout, turns on an immersive status bar over a white
 * background, and on first creation adds a CommonNewsDetailFragment built from the intent's DOC_ID
 * extra.
 */
package com.evterio.news.page.newsdetail;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class CommonNewsDetailActivity extends BaseActivity {

    private CommonNewsDetailFragment commonNewsDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_commonnews_detail_layout);
        //开启沉浸式状态栏，白色背景
        setImmersiveStatusBar(false,ContextCompat.getColor(this, R.color.white));
        // On recreation the fragment manager restores the fragment already added, so adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            commonNewsDetailFragment=CommonNewsDetailFragment.newInstance(getIntent().getStringExtra("DOC_ID"));
            getSupportFragmentManager().beginTransaction().add(R.id.container,commonNewsDetailFragment).commitAllowingStateLoss();
        }
    }

}
