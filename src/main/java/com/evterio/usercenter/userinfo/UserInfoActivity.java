/*
 * Hosts UserInfoFragment in R.id.content and forwards activity results to it; launch starts it
 * from any Context.
 */
package com.evterio.usercenter.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.evterio.usercenter.R;

public class UserInfoActivity extends AppCompatActivity {

    private UserInfoFragment userInfoFragment;

    public static void launch(Context context){
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_userinfo_layout);
        userInfoFragment = UserInfoFragment.newInstance();
        // The fragment is added only on first creation; after a restore the fragment manager
        // re-adds its saved fragment, and the field is pointed at that restored instance.
        if(savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, userInfoFragment).commit();
        } else {
            userInfoFragment = (UserInfoFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the instance held in userInfoFragment, through its onResult, after the
        // superclass has dispatched them.
        userInfoFragment.onResult(requestCode,resultCode,data);
    }

}
