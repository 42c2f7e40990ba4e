/*
 * Hosts one HistoryFragment on a white, immersive status bar with dark icons, passing the "title"
 * and "type" extras from launch through to the fragment's arguments.
 */
package com.evterio.usercenter.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

public class HistoryActivity extends BaseActivity {

    /**
     * The two extra keys here must match the ones onCreate reads back from getIntent().
     */
    public static void launch(Context context, String title, String type) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_collection_layout);
        setImmersiveStatusBar(false, ContextCompat.getColor(this, R.color.white));
        StatusBarUtil.immersive(this);
        StatusBarUtil.darkMode(this);
        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores the existing one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, HistoryFragment.newInstance(getIntent().getStringExtra("title"), getIntent().getStringExtra("type"))).commit();
        }
    }
}
