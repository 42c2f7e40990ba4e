/*
 * Hosts the channel editing screen: launch packs a channel payload and a menu id into the intent,
 * onCreate passes both to a new ChannelControlFragment in the channelContent container, and back
 * presses reach that fragment after the default handling.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class ChannelControlActivity extends BaseActivity {
    private ChannelControlFragment channelControlFragment;

    /**
     * The extra keys "channel" and "menuId" must match what onCreate reads back; the fragment
     * parses "channel" as a tab list payload, not a single id.
     */
    public static void launch(Context context, String pageId, String menuId) {
        Intent intent = new Intent(context, ChannelControlActivity.class);
        intent.putExtra("channel", pageId);
        intent.putExtra("menuId", menuId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_channel_control);
        if (savedInstanceState != null) {
            channelControlFragment = (ChannelControlFragment) getSupportFragmentManager().findFragmentById(R.id.channelContent);
        }
        if (channelControlFragment == null) {
            channelControlFragment = ChannelControlFragment.newInstance(getIntent().getStringExtra("channel"),getIntent().getStringExtra("menuId"));
            getSupportFragmentManager().beginTransaction().add(R.id.channelContent,channelControlFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first; the fragment then starts its upload, whose callback
        // finishes the activity.
        super.onBackPressed();
        channelControlFragment.onBackPressedSupport();
    }
}
