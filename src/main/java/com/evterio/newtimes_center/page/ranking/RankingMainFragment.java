/*
 * Supplies the tabbed container for the ranking screen: a RankingPagerAdapter for the pages, a
 * centered tab strip with grey and red tab colors, and a join button. setJoinRankigVisible queries
 * the current user's volunteer status directly through DefaultHttpManager. It shows the button
 * only when the reply succeeds with a status other than 1. Tapping the button opens the volunteer
 * application, or the login screen when no user is signed in.
 */
package com.evterio.newtimes_center.page.ranking;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.newtimes_center.page.personal.applyvolunteer.ApplyVolunteerActivity;
import com.evterio.newtimes_center.page.utils.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingMainFragment extends BaseTabFragment {

    private RankingPagerAdapter pagerAdapter;

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new RankingPagerAdapter(getChildFragmentManager());
        return pagerAdapter;
    }

    @Override
    public void handleTabLocation() {
        // Wrap-content width with horizontal centering keeps the tab strip in the middle instead
        // of spanning the full width.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        indecatorLayout.setLayoutParams(params);
        tab.setTabColors(Color.parseColor("#666666"),Color.parseColor("#F25244"));
        normalStyle();
    }
    @Override
    protected void setJoinRankigVisible() {
        String url = Api.queryVolunteerByFansId();
        Map<String, String> params = new HashMap<>();
        String fansId = IService.getService(IUserData.class).getUserId();
        // This query sends the user id as "fansId", while the personal page's details query uses
        // "id".
        params.put("fansId", fansId);
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable error) {

            }

            @Override
            public void handleResponse(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    // On failure, parse error or status 1, the button keeps the visibility it
                    // already had; only a success with another status, for example 0, reveals it.
                    if (code == 0) {
                        int volunteer = jsonObject.getJSONObject("data").getInt("status");
                        if (volunteer != 1) {
                            ivJoinRanking.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        // The listener is attached at once, before the reply, and checks login on each tap, so a
        // user who signs in later goes straight to the application.
        ivJoinRanking.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                boolean isLogined = IService.getService(IUserData.class).isLogined();
                if (isLogined) {
                    ApplyVolunteerActivity.launch(getActivity());
                } else {
                    Router.launchLoginActivity(getActivity());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
