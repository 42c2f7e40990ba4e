/*
 * Hosts the ranking screen. launch opens it, and onCreate applies the theme's main color to the
 * status bar and adds one RankingMainFragment on first creation. It then sets the toolbar title
 * and back navigation. The tabbed lists themselves live in that fragment and its pages.
 */
package com.evterio.newtimes_center.page.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 排行榜界面
 *
 */
public class RankingActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, RankingActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // The fragment is skipped on restore because the fragment manager brings back the previous
        // one, and adding again would place a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new RankingMainFragment())
                    .commitAllowingStateLoss();
        }
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("排行榜");
        // The navigation icon acts like the system back key, so this screen closes unless
        // something else handles back first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Toolbar and status bar both use MainColorUtils' main color, so they read as one colored
        // band.
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
    }
}
