/*
 * Shows the current user's fan list in a plain activity. onCreate inflates the shared common
 * layout, sets up the title bar, then adds a MyFansFragment to the container, which does all
 * loading. The toolbar's navigation button closes the activity.
 */
package com.evterio.usercenter.myfans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyFansActivity extends AppCompatActivity {
    /**
     * Only a Context is needed because no result is expected, unlike the profile-edit screen.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MyFansActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        initTitle();
        // The fragment is added only when there is no saved state, and
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container, new MyFansFragment()).commitAllowingStateLoss();
    }

    /**
     * Colours the title bar with the app's main colour, sets a fixed title, wires the back button,
     * and applies the status-bar helpers to commonTitle last, after it has been found and
     * coloured.
     */
    private void initTitle() {
        RelativeLayout commonTitle = findViewById(R.id.commonTitle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationIcon(R.drawable.base_icon_back_white);
        TextView title = findViewById(R.id.title);
        title.setText("我的粉丝");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                // Runs after finish(), which only requests closing, so the click is still recorded
                // by the Sensors Data helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, commonTitle);
    }
}
