/*
 * Hosts a fragment-based detail screen. launch packs a content id, label type and pinyin name into
 * intent extras, and onCreate reads them back and adds MasterDetailFragment into contentContainer.
 * The back and pause handlers first hand control to JZVideoPlayer, so a playing video can take the
 * back press and is released when the screen pauses.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

public class MasterDetailActivity extends BaseActivity {


    /**
     * The three extra keys written here must match the keys read in onCreate, or the fragment
     * receives null or zero values.
     */
    public static void launch(Context context, String contentId, int labelType, String namePinyin) {
        Intent intent = new Intent(context, MasterDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("LABEL_INFO", contentId);
        bundle.putInt("LABEL_TYPE", labelType);
        bundle.putString("NAME_PINYIN", namePinyin);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_masterdetail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        String contentId = getIntent().getExtras().getString("LABEL_INFO");
        int labelType = getIntent().getExtras().getInt("LABEL_TYPE");
        String namePinyin = getIntent().getExtras().getString("NAME_PINYIN");
        // The fragment is added only when savedInstanceState is null, because after recreation the
        // fragment manager restores the existing fragment and a second add would duplicate it.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, MasterDetailFragment.newInstance(contentId, labelType, namePinyin)).commitAllowingStateLoss();

    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press (returns true), the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all videos on pause stops playback once the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

}
