/*
 * Shows a list of user-generated content for the "culture" page type under a toolbar. A button at
 * the top right opens content creation for a logged-in user and the login screen for anyone else.
 * The list fragment is looked up by its ARouter path rather than built directly. onResume and
 * onPause change the video player's static orientation settings, and back presses go to the player
 * first.
 */
package com.evterio.newtimes_center.page.culturephoto;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

public class CulturePhotoActivity extends BaseActivity {


    public static void launch(Context context) {
        Intent intent = new Intent(context, CulturePhotoActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        if (savedInstanceState == null) {
            // The route is built with PAGE_TYPE "culture". The result is cast to Fragment, so the path
            // must resolve to a support Fragment.
            Fragment fragment = (Fragment) ARouter.getInstance().build("/ugc/list/UgcListFragment")
                    .withString("PAGE_TYPE", "culture").navigation();
            // commitAllowingStateLoss avoids the exception a plain commit throws once the activity's
            // state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment)
                    .commitAllowingStateLoss();
        }
        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("文明随拍");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        ImageView rightImageview = findViewById(R.id.rightButton);
        rightImageview.setImageResource(R.mipmap.culture_photo);
        rightImageview.setVisibility(View.VISIBLE);
        rightImageview.setOnClickListener(v -> {
            IUserData userData = IService.getService(IUserData.class);
            // Creating content needs a logged-in user. The bundle carries the same PAGE_TYPE as
            // the list, plus a WORD_TYPE taken from WordKeyTypeManger.PAGE_SOUCEID.
            if (userData.isLogined()) {
                Bundle bundle = new Bundle();
                bundle.putString("PAGE_TYPE", "culture");
                bundle.putString("WORD_TYPE", WordKeyTypeManger.PAGE_SOUCEID);
                Router.launchUgcCreateActivity(CulturePhotoActivity.this, bundle);
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These fields are static and shared by every player in the app, so this screen forces
        // fixed landscape for fullscreen while it is in front.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the press itself, for example by leaving
        // fullscreen, and then the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any video that is playing when the screen is left. It then sets fullscreen back to
        // sensor landscape for whichever screen comes next.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
