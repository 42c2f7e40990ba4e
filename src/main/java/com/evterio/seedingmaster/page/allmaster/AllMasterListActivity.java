/*
 * Single-screen host that applies an immersive status bar in the app's main color, inflates its
 * layout and places an AllMasterListFragment in the container. launch starts it from any Context.
 */
package com.evterio.seedingmaster.page.allmaster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

public class AllMasterListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        setContentView(R.layout.sm_activity_allmaster_layout);

        // On recreation the FragmentManager restores the earlier fragment itself, so adding here
        // only on a fresh start avoids stacking a duplicate.
        if (savedInstanceState == null) {
            AllMasterListFragment fragment = new AllMasterListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Builds a plain explicit Intent with no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AllMasterListActivity.class);
        context.startActivity(intent);
    }
}
