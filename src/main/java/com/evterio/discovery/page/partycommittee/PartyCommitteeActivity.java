/*
 * Opens the party committee screen: launch starts it with no extras, and onCreate sets the layout,
 * tints the status bar with the main color and adds a PartyCommitteeFragment to R.id.container.
 */
package com.evterio.discovery.page.partycommittee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.discovery.R;

public class PartyCommitteeActivity extends BaseActivity {


    //用于启动这个Activity
    public static void launch(Context context) {
        Intent welcomeIntent = new Intent(context, PartyCommitteeActivity.class);
        context.startActivity(welcomeIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_activity_partycommittee_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // commitAllowingStateLoss does not throw if state was already saved, but the add may then
        // be lost.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PartyCommitteeFragment())
                    .commitAllowingStateLoss();
        }
    }
}
