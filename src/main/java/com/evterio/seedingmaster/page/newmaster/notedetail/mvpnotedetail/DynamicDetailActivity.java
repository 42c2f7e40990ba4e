/*
 * Hosts a single DynamicDetailFragment in the container view, built from the docId, circleId and
 * userId extras that launch() puts on the starting Intent. Back presses go to the video player
 * first, and reach the activity only when the player does not take them.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.jzvd.JZVideoPlayer;

import com.evterio.seedingmaster.R;

public class DynamicDetailActivity extends AppCompatActivity {
    private DynamicDetailFragment dynamicDetailFragment;

    /**
     * The extra keys written here must match the keys that onCreate reads back.
     */
    public static void launch(Context context, String id, String circleId, String userId) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("docId", id);
        intent.putExtra("circleId", circleId);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sm_activity_dynamicdetail_layout);
        this.dynamicDetailFragment = (DynamicDetailFragment) this.getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment manager restores the fragment after the activity is recreated, so a new one
        // is created and added only when none is found in the container, which avoids a duplicate.
        if (this.dynamicDetailFragment == null) {
            this.dynamicDetailFragment = DynamicDetailFragment.newInstance(this.getIntent() != null?this.getIntent().getStringExtra("docId"):"", this.getIntent() != null?this.getIntent().getStringExtra("circleId"):"", this.getIntent() != null?this.getIntent().getStringExtra("userId"):"");
            this.getSupportFragmentManager().beginTransaction().add(R.id.container, this.dynamicDetailFragment).commitAllowingStateLoss();
        }
    }

    public void onBackPressed() {
        if(!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }

    }
}
