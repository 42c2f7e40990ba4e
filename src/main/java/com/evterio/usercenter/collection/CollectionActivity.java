/*
 * Hosts a single CollectionFragment under a white immersive status bar with dark icons. The title
 * and type passed to launch travel as intent extras and are handed unchanged to the fragment's
 * arguments.
 */
package com.evterio.usercenter.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

public class CollectionActivity extends BaseActivity {

    /**
     * Static entry point; type is the string that CollectionApi later sends as beFollowedType.
     */
    public static void launch(Context context, String title, String type) {
        Intent intent = new Intent(context, CollectionActivity.class);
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

        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, CollectionFragment.newInstance(getIntent().getStringExtra("title"),
                            getIntent().getStringExtra("type")))
                    .commit();
        }

    }
}
