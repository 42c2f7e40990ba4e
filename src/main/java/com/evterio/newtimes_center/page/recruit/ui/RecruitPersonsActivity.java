/*
 * Shows the activity recruitment list screen: a toolbar in the app's main colour titled 活动招募 over
 * a container that holds RecruitPersonsFragment.
 */
package com.evterio.newtimes_center.page.recruit.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

public class RecruitPersonsActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, RecruitPersonsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_persons);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // After recreation the restored fragment is reused. Adding it again would stack two lists.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new RecruitPersonsFragment()).commitAllowingStateLoss();
        }

        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("活动招募");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's navigation icon behaves the same as the system back button.
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
    }
}
