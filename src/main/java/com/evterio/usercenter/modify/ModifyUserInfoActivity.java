/*
 * Hosts the profile-editing fragment in a full-screen activity started for a result. The edit type
 * and the previous value travel as intent extras under TYPE and PREVALUE, and onCreate hands them
 * to ModifyUserInfoFragment.newInstance. Any result goes back to the caller under the requestCode
 * it passed to launchForResult.
 */
package com.evterio.usercenter.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.evterio.usercenter.R;

/**
 * 修改个人资料
 */


public class ModifyUserInfoActivity extends AppCompatActivity {

    public static  final String TYPE = "type";
    public static  final String PREVALUE = "PREVALUE";

    /**
     * context must be an Activity, because startActivityForResult is what delivers the result to
     * it.
     */
    public static void launchForResult(Activity context, String type, String preValue, int requestCode) {
        Intent intent = new Intent(context,ModifyUserInfoActivity.class);
        intent.putExtra(ModifyUserInfoActivity.TYPE, type);
        intent.putExtra(ModifyUserInfoActivity.PREVALUE, preValue);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_modify_layout);

        // On recreation the fragment manager restores the existing fragment, so adding it only
        // when there is no saved state avoids stacking a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content,
                    ModifyUserInfoFragment.newInstance(getIntent().getStringExtra(TYPE),getIntent().getStringExtra(PREVALUE)))
                    .commit();
        }
    }
}
