/*
 * Hosts the live detail screen: launch puts the live id in the intent extras, and onCreate reads
 * it back and adds a NewLiveDetailFragment for that id to R.id.rootView.
 */
package com.evterio.news.page.livedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.evterio.news.R;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class LiveDetailActivity extends AppCompatActivity {

    private NewLiveDetailFragment liveDetailFragment;

    private static final String LIVE_ID = "LIVE_ID";

    public static void launch(Context context, String liveId) {
        Intent showIntent = new Intent(context, LiveDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(LIVE_ID, liveId);
        showIntent.putExtras(bundle);
        context.startActivity(showIntent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Selects the Exo2 backend for GSYVideoPlayer before the layout and fragment are created,
        // so players built afterwards use it.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        setContentView(R.layout.fehome_activity_live_detail_layout);
        liveDetailFragment = (NewLiveDetailFragment) getSupportFragmentManager().findFragmentById(R.id.rootView);
        if (liveDetailFragment == null) {
            Bundle bundle = getIntent().getExtras();
            String id = bundle.getString(LIVE_ID);
            liveDetailFragment = NewLiveDetailFragment.newInstance(id);
            getSupportFragmentManager().beginTransaction().add(R.id.rootView, liveDetailFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
          // super is never called, so leaving the screen depends entirely on the fragment's
          // onBackPress.
          liveDetailFragment.onBackPress();
    }
}
