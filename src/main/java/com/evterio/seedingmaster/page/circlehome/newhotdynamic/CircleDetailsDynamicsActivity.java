/*
 * Shows one circle's post feed in a full-screen activity: it reads the circle's name, id and
 * company id from the launch intent, embeds a CircleDynamicsFragment for that id, and wires a
 * toolbar, a publish button, a join/joined button and a member header around it. The embedded
 * fragment drives these controls through the ShowUploadCallBack registered in initView, which
 * updates status, exitCircle and companyId. The click handlers later read those fields. Join and
 * exit taps go back to the fragment's clickApplyCicle, and leaving the screen posts the current
 * membership state on the default EventBus.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.router.Router;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleDataUtils;
import com.evterio.seedingmaster.page.newmaster.notelist.MasterHeaderView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CircleDetailsDynamicsActivity extends BaseActivity {

    /**
     * Child fragment that does the data loading. It must be created before initView runs, because
     * initView registers the callbacks only when this is non-null.
     */
    private CircleDynamicsFragment dynamicsFragment;
    private TextView tvApply;

    private MasterHeaderView headerView;

    private String circleId;
    private String companyId;

    /**
     * Kept as a field so the menu item's click handler can dismiss the dialog it belongs to.
     */
    private BottomMenuDialog bottomMenu;

    /**
     * Speaking status reported by the fragment through showUploadBtn. A value of 0 blocks
     * publishing with the muted toast and any other value allows it, so the default of 1 permits
     * publishing until the first report arrives.
     */
    private int status = 1;

    /**
     * Last isExitCircle value from setApplyStatus, true while the user is not a member. It is sent
     * with the circle id when the user leaves the screen.
     */
    private boolean exitCircle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_master_dynamics_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // Assumes the intent carries extras, as launch puts them. Without them getExtras() returns
        // null and this line throws.
        String circleName = getIntent().getExtras().getString("CIRCLE_NAME");
        circleId = getIntent().getExtras().getString("CIRCLE_ID");
        companyId = getIntent().getExtras().getString("CIRCLE_COMPANYID");
        dynamicsFragment = (CircleDynamicsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (dynamicsFragment == null) {
            dynamicsFragment = CircleDynamicsFragment.newInstance(circleId);
            // commitAllowingStateLoss adds the fragment even if state was already saved, at the cost
            // of the transaction not surviving a state restore.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, dynamicsFragment)
                    .commitAllowingStateLoss();
        }
        initView(circleName);

    }

    /**
     * Packs the three values under the same keys that onCreate reads back. A key mismatch would
     * leave that field null.
     */
    public static void launch(Context context, String circleName, String circleId, String companyId){
        Intent intent = new Intent(context, CircleDetailsDynamicsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CIRCLE_NAME", circleName);
        bundle.putString("CIRCLE_ID", circleId);
        bundle.putString("CIRCLE_COMPANYID", companyId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initView(String circleName) {
        tvApply = findViewById(R.id.tv_apply_circle);
        headerView = findViewById(R.id.headView);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText(circleName);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));

        ImageView rightButton = findViewById(R.id.rightButton);
        rightButton.setImageResource(R.drawable.upload_master_dynamics);
        if(dynamicsFragment != null){
            dynamicsFragment.setShowUploadCallBack(new CircleDynamicsFragment.ShowUploadCallBack() {
                @Override
                public void showUploadBtn(boolean isShow, int status) {
                    // Stored so the publish button's click handler can refuse muted users.
                    CircleDetailsDynamicsActivity.this.status = status;
                    rightButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }

                @Override
                public void setApplyStatus(boolean memberIsNull, boolean isExitCircle) {
                    exitCircle = isExitCircle;
                    // When memberIsNull is true the button is hidden entirely. Otherwise it is
                    // visible, with its text and style chosen by isExitCircle below.
                    if(memberIsNull){
                        tvApply.setVisibility(View.GONE);
                    }else {
                        tvApply.setVisibility(View.VISIBLE);
                    }
                    if(isExitCircle){
                        // The label text doubles as state: the tvApply click handler compares it
                        // against "已加入" to choose between the exit menu and joining, so these
                        // strings must stay in sync with that check.
                        tvApply.setText("加入圈子");
                        tvApply.setTextColor(Color.WHITE);
                        tvApply.setBackgroundResource(R.drawable.base_apply_add_bg);
                    }else {
                        tvApply.setText("已加入");
                        tvApply.setTextColor(Color.parseColor("#999999"));
                        tvApply.setBackgroundResource(R.drawable.base_focus_btn_selected_bg);
                    }
                }

                @Override
                public void setHeadViewData(List<MemberModel> data) {
                    // A null or empty member list hides the header. Otherwise the header is shown
                    // without its title and bound to this circle.
                    if(data == null || data.size() == 0){
                        headerView.setVisibility(View.GONE);
                    }else {
                        headerView.setVisibility(View.VISIBLE);
                        headerView.setShowTitle(MasterHeaderView.HIDE_HEAD_TITLE);
                        headerView.setCircleId(circleId);
                        headerView.setModuleData(data);
                    }

                }

                @Override
                public void getCompayId(String companyId) {
                    // Replaces the company id taken from the intent, so publishing uses whatever
                    // value the fragment reported last.
                    CircleDetailsDynamicsActivity.this.companyId = companyId;
                }
            });
        }

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
               if(status == 0){
                   ToastUtils.show("您已被禁言");
               }else {
                   // Publish request for this circle: type 2, the circle id under "id", the
                   // company id, and "isCache" set to "no".
                   Bundle bundle = new Bundle();
                   bundle.putInt("type", 2);
                   bundle.putString("CIRCLE_COMPANYID",companyId);
                   bundle.putString("id", circleId);
                   bundle.putString("isCache", "no");
                   Router.launchUgcCreateActivity(CircleDetailsDynamicsActivity.this, bundle);
               }
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reads the displayed label rather than exitCircle. "已加入" opens the exit menu, and
                // any other text asks the fragment to join by passing true.
                if("已加入".equals(tvApply.getText().toString())){
                   showBottomDialog();
                }else {
                    if(dynamicsFragment != null){
                        dynamicsFragment.clickApplyCicle(true);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void showBottomDialog() {
        bottomMenu = new BottomMenuDialog.Builder(this)
                .addMenu("退出圈子", Color.parseColor("#ff0000"), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if(dynamicsFragment != null){
                            // Passing false asks the fragment to leave the circle, mirroring the
                            // true passed by the join tap.
                            dynamicsFragment.clickApplyCicle(false);
                        }
                        bottomMenu.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .create();
        bottomMenu.show();
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the activity stays open and no membership
        // event is posted.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        // Posted before finishing so listeners receive this circle's id and whether the user has
        // left it.
        updateMineCirclePage();
        super.onBackPressed();
    }

    private void updateMineCirclePage(){
        CircleDataUtils circleDataUtils = new CircleDataUtils();
        circleDataUtils.setCircleId(circleId);
        circleDataUtils.setExitCircle(exitCircle);
        EventBus.getDefault().post(circleDataUtils);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
