/*
 * Screen that hosts PartyCommitteeDetailFragment and passes on the module id it was started with.
 */
package com.evterio.discovery.page.partycommitteedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.discovery.R;

public class PartyCommitteeDetailActivity extends BaseActivity {
    
    /**
     * Callers start the screen here so that the "moduleId" extra read in onCreate is set.
     */
    public static void launch(Context context, String moduleId) {
        Intent intent = new Intent(context, PartyCommitteeDetailActivity.class);
        intent.putExtra("moduleId", moduleId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dis_activity_partycommitteedetail_laytout);
        setImmersiveStatusBar(false, getResources().getColor(R.color.master_detail_statusbar_open_color));
        // The fragment goes into R.id.container with the id from the intent;
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, PartyCommitteeDetailFragment.newInstance(getIntent().getStringExtra("moduleId"))).commitAllowingStateLoss();
        }
    }
}
