/*
 * Hosts the personal-center screen. launch opens it, and onCreate sets the layout and calls
 * StatusBarUtil.darkMode on Lollipop and newer. It then places one PersonalFragment into the
 * container, and that fragment holds all the visible content.
 */
package com.evterio.newtimes_center.page.personal.personalhome;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.newtimes_center.R;

/**
 * 个人中心界面
 *
 */
public class PersonalActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, PersonalActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns false so no base placeholder is requested; PersonalFragment sizes its own status-bar
     * spacer in showStatusBar.
     */
    @Override
    protected boolean showStatusBarPlaceView() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_personl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.darkMode(this);
        }
        // The fragment is added only on first creation, because after a restore the fragment
        // manager brings the old one back and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new PersonalFragment())
                    .commitAllowingStateLoss();
        }
    }
}
