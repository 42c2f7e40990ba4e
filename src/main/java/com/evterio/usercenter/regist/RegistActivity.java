/*
 * Hosts the registration screen. launch puts a type string into the intent under TYPE, and
 * onCreate passes it to RegistFragment.newInstance, placing that fragment in R.id.content.
 */
package com.evterio.usercenter.regist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

public class RegistActivity extends BaseActivity{

    /**
     * Intent extra key written by launch and read back in onCreate.
     */
    private static final String TYPE = "type";

    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, RegistActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_regist_layout);
        setImmersiveStatusBar(false, ContextCompat.getColor(this, R.color.white));
        StatusBarUtil.darkMode(this);

        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing one, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, RegistFragment.newInstance(getIntent().getStringExtra(TYPE))).commit();
        }
    }
}
