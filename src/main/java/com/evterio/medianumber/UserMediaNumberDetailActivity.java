/*
 * Hosts one UserMediaNumberDetailFragment built from the MEDIA_NUM_ID and FANS_ID extras, and
 * closes itself when a BackEvent is posted on the default EventBus.
 */
package com.evterio.medianumber;

import android.os.Bundle;

import com.evterio.base.business.event.BackEvent;
import com.evterio.base.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户/媒体号主页（Router.launchUserMediaNumDetailActivity：MEDIA_NUM_ID、FANS_ID）
 * 页面内容是 UserMediaNumberDetailFragment，它的返回按钮发 BackEvent，这里收到后关闭页面
 */
public class UserMediaNumberDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mn_activity_user_medianum_detail_layout);
        // It is registered here and unregistered in onDestroy; any BackEvent posted in between
        // finishes this activity.
        EventBus.getDefault().register(this);
        // On recreation the FragmentManager restores the fragment, so adding it again would stack
        // a duplicate.
        if (savedInstanceState == null) {
            // Missing extras give an empty bundle, so both ids arrive as null instead of crashing.
            Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    UserMediaNumberDetailFragment.newInstance(extras.getString("MEDIA_NUM_ID"), extras.getString("FANS_ID")))
                    .commitAllowingStateLoss();
        }
    }

    @Subscribe
    public void onBack(BackEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
