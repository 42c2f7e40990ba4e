/*
 * Screen for one volunteer team's details. launch() puts the team id into the Intent. onCreate
 * passes that id to WishTeamDetailsFragment, which fills the container. The toolbar is titled,
 * tinted with the main color, and its navigation button acts as back.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

/**
 * 志愿团队详情
 */
public class WishTeamDetailsActivity extends BaseActivity {

    public static void launch(Context context, String teamId) {
        Intent intent = new Intent(context, WishTeamDetailsActivity.class);
        // The "teamId" key must match the read in onCreate; if the extra is missing, the fragment
        // receives null.
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // The fragment is only added on a fresh start, because on recreation the FragmentManager
        // restores the existing one and a second add would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, WishTeamDetailsFragment.newInstance(getIntent().getStringExtra("teamId")))
                    .commitAllowingStateLoss();
        }
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("团队详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
    }
}
