/*
 * Opens the notice detail screen: launch puts the post id into the Intent under "postId", and
 * onCreate reads it back and hands it to a NoticeDetailFragment placed in R.id.container.
 */
package com.evterio.discovery.page.noticedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.discovery.R;

/**
 * 说明：公告详情页
 *
 */

public class NoticeDetailActivity extends BaseActivity {


    //用于启动这个Activity
    public static void launch(Context context, String postId) {
        Intent welcomeIntent = new Intent(context, NoticeDetailActivity.class);
        // This key must match the one onCreate reads, or getStringExtra returns null and the
        // fragment gets no id.
        welcomeIntent.putExtra("postId", postId);
        context.startActivity(welcomeIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_activity_noticedetail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, NoticeDetailFragment.newInstance(getIntent().getStringExtra("postId")))
                    .commitAllowingStateLoss();
        }
    }
}
