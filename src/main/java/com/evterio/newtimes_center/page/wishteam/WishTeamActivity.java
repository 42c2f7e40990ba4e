/*
 * Screen that hosts the volunteer team list. launch() passes a search flag through the Intent.
 * onCreate reads that flag and gives it to WishTeamFragment, which fills the container. The
 * toolbar is then titled and tinted with the app's main color, and its navigation button acts as
 * back.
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
 * 志愿团队列表，isSearch 为 true 时是搜索页
 */
public class WishTeamActivity extends BaseActivity {

    public static void launch(Context context, boolean isSearch) {
        Intent intent = new Intent(context, WishTeamActivity.class);
        // The "search" key must match the one read in onCreate; an Intent without it opens the
        // normal list, since the default there is false.
        intent.putExtra("search", isSearch);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // After a recreation the FragmentManager restores the fragment it already holds, so the
        // fragment is only added on a fresh start; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, WishTeamFragment.newInstance(getIntent().getBooleanExtra("search", false)))
                    .commitAllowingStateLoss();
        }
        // The toolbar and title views come from the layout, so this has to run after
        // setContentView.
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("志愿团队");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
    }
}
