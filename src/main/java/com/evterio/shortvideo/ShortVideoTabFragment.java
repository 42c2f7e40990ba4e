/*
 * Short-video tab screen with two fixed tabs and a camera button in the channel control slot.
 * getPagerAdapter creates the adapter and keeps it, and onPageInit then fills that adapter with
 * the tabs; each tab page is a list fragment chosen by position. Tapping the camera opens the
 * recorder only for a logged-in user who holds camera and audio permissions. Otherwise it asks for
 * those permissions or opens login.
 */
package com.evterio.shortvideo;

import android.Manifest;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.shortvideo.R;
import com.evterio.shortvideo.model.TabInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class ShortVideoTabFragment extends BaseTabFragment {

    private ShortVideoTabAdapter adapter;

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // Kept in a field because requestTab fills this same instance later.
        adapter = new ShortVideoTabAdapter(getChildFragmentManager());
        return adapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();
    }

    /**
     * Builds the tabs locally without a network call. Position 0 has type 1 and position 1 has
     * type 2, but the adapter passes only the position to each page.
     */
    private void requestTab() {
        List<TabInfo> tabInfos = new ArrayList<>();
        TabInfo favorite = new TabInfo();
        favorite.setTitle("        关注        ");
        favorite.setType(1);
        TabInfo wide = new TabInfo();
        wide.setTitle("        广场        ");
        wide.setType(2);
        tabInfos.add(favorite);
        tabInfos.add(wide);
        adapter.setTabInfos(tabInfos);
        // Needed so the pager picks up the new page count, which was 0 before.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getChennelControlVisible() {
        channelControl.setImageResource(R.drawable.sv_shortvideo_camera_icon);

        int padding = DPUtils.dp2px(10);
        channelControl.setPadding(padding, padding, padding, padding);
        channelControl.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Login is checked first, then both permissions. If either permission is missing,
                // a request with code 1111 and a rationale dialog is shown instead of navigating.
                if (IService.getService(IUserData.class).isLogined()) {
                    if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                        ARouter.getInstance().build("/recorder/RecorderVideoActivity").navigation();
                    } else {
                        EasyPermissions.requestPermissions(new PermissionRequest.Builder(ShortVideoTabFragment.this, 1111, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                                .setRationale("没有相关权限，是否允许权限申请？").build());
                    }
                } else {
                    Router.launchLoginActivity(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return 0;
    }

    @Override
    public void handleTabLocation() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // The indicator wraps its content in width and is centred horizontally in its parent.
        indecatorLayout.setLayoutParams(params);
    }
}
