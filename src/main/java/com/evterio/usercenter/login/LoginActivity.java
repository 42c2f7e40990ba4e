/*
 * Hosts the phone/password and third-party login screen (LoginFragment, which draws its own title
 * bar and closes the activity after a successful login). launch adds the given intent flags
 * (0 from the mine tab, FLAG_ACTIVITY_NO_ANIMATION after binding a phone). The fragment is placed
 * in the window content frame, so no activity layout is needed. Activity results are handed to
 * the share service so the WeChat/Sina/QQ authorisation started by the fragment can complete.
 */
package com.evterio.usercenter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.usercenter.login.fragment.LoginFragment;

public class LoginActivity extends AppCompatActivity {

    public static void launch(Context context, int flags) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (flags != 0) {
            intent.addFlags(flags);
        }
        // A non-Activity context (e.g. the application) needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment goes straight into the window's content frame, so no layout is needed.
        // After recreation the fragment manager restores it there, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LoginFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IShare share = IService.getService(IShare.class);
        if (share != null) {
            share.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
