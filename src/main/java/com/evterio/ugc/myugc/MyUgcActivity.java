/*
 * Shows the "my submissions" list by placing a UgcListFragment created with the "myugc" key in
 * R.id.container. The list sits under a white toolbar titled 我的报料, and the toolbar's navigation
 * icon finishes the activity. Video playback is tied to the activity's lifecycle: back presses go
 * to JZVideoPlayer first, and onPause releases all videos.
 */
package com.evterio.ugc.myugc;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.ugc.R;
import com.evterio.ugc.list.UgcListFragment;

/**
 * 我的报料
 */

public class MyUgcActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_activity_myugc_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));

        initTitle();
        // On recreation the fragment manager restores the earlier fragment itself. Adding only
        // when there is no saved state avoids stacking a second list in the container.
        if (savedInstanceState == null) {
            UgcListFragment listFragment = UgcListFragment.newInstance("myugc");
            getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).commitAllowingStateLoss();
        }
    }


    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("我的报料");
    }

    @Override
    public void onBackPressed() {
        // A true result means the player used the press, so the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees any playing video whenever the activity leaves the foreground, so playback does
        // not go on behind other screens.
        JZVideoPlayer.releaseAllVideos();
    }
}
