/*
 * Screen for a circle member's profile. launch() puts the user id under LABEL_INFO, and onCreate
 * passes it to NewMasterDetailFragment, which fills the container. The activity also ties the
 * static JZVideoPlayer to its lifecycle: back is offered to the player first, and all videos are
 * released when the screen pauses.
 */
package com.evterio.seedingmaster.page.newmaster.masterdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

/**
 * 圈子成员主页：承载 NewMasterDetailFragment（用户 id 经 LABEL_INFO 传入），做法同 MasterDetailActivity
 */
public class NewMasterDetailActivity extends BaseActivity {

    public static void launch(Context context, String userId, String circleId) {
        Intent intent = new Intent(context, NewMasterDetailActivity.class);
        intent.putExtra("LABEL_INFO", userId);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_masterdetail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        String userId = getIntent().getStringExtra("LABEL_INFO");
        // The fragment is only added on a fresh start; after recreation the FragmentManager
        // restores the existing one.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, NewMasterDetailFragment.newInstance(userId)).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; if it returns true, for example when it leaves
        // fullscreen, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on every pause stops playback whenever the screen leaves the foreground, so no
        // video keeps playing behind another screen.
        JZVideoPlayer.releaseAllVideos();
    }
}
