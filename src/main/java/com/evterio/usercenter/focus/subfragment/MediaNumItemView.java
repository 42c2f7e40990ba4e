/*
 * One row of the followed-accounts list, showing avatar, name, follower count, an admin badge and
 * a follow button for a MediaNumFocusInfo. Tapping the row opens the account's detail screen and
 * records the page key and row position in FocusStateChageUtil for the list fragment's onResume.
 * Tapping the button posts a follow or unsubscribe request. The button and the model's flag change
 * only when the reply arrives, through applyFocus, which leaves the button alone if the view now
 * shows another item.
 */
package com.evterio.usercenter.focus.subfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.MediaNumFocusInfo;
import com.evterio.usercenter.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MediaNumItemView extends LinearLayout {

    private ImageView imageView;
    private ImageView adminImage;
    private TextView mediaNumName;
    private TextView mediaNumDesc;
    private TextView fansCount;
    private TextView focusBtn;
    private MediaNumFocusInfo data;

    /**
     * Mirrors the shown follow state and picks whether a button click follows or unfollows;
     * setData overwrites it from the bound item.
     */
    private boolean isFocus = true;

    public MediaNumItemView(Context context) {
        this(context, null);
    }

    public MediaNumItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        inflate(context, R.layout.uc_myfocus_list_item_layout, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        this.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", data.get_id());
                bundle.putString("FANS_ID", data.getFansId());
                Router.launchUserMediaNumDetailActivity(view.getContext(), bundle);
                // The page key must match the fragment's "medianum" value, and the position comes
                // from the adapter's bind, so the fragment can update this exact row on return.
                FocusStateChageUtil.getInstance().setPage("medianum");
                FocusStateChageUtil.getInstance().setPosition(data.getPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.imageView);
        adminImage = (ImageView) findViewById(R.id.adminImage);
        mediaNumName = (TextView) findViewById(R.id.mediaNumName);
        mediaNumDesc = (TextView) findViewById(R.id.mediaNumDesc);
        fansCount = (TextView) findViewById(R.id.fansCount);
        focusBtn = (TextView) findViewById(R.id.focusBtn);
        focusBtn.setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Raises the shared FocusChangeApi refresh flag before either request; the button
                // is not changed here and waits for the server reply.
                FocusChangeApi.getInstance().setRefreshItem(true);
                if (!isFocus) {
                    addFocus();
                } else {
                    cancelFocus();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setData(MediaNumFocusInfo data) {
        // data is stored first because changeBtn below writes the follow state back into it.
        this.data = data;
        ImageBinder.bindCircleImage(imageView, data.getThumbnail(), R.drawable.default_img);
        mediaNumName.setText(data.getColorfulCloudName());
        // The description is always blank; name, follower count and avatar come from the item.
        mediaNumDesc.setText("");
        fansCount.setText("粉丝量: " + data.getVolumeOfFollowed());
        changeBtn(data.isFocus());
        // Identity 1 shows the admin badge and any other value hides it, which also resets a
        // recycled view.
        if (data.getIdentity() == 1) {
            adminImage.setVisibility(View.VISIBLE);
        } else {
            adminImage.setVisibility(View.GONE);
        }

    }

    public void addFocus() {
        /**
         * fansId 粉丝
         * attentionFansId 被关注
         */
        String url = Api.attention();
        // Captures the item at request time because the view may be rebound to another row before
        // the reply arrives.
        final MediaNumFocusInfo item = data;
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", data.getFansId());
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                JSONObject result = JSON.parseObject(response);
                // Only code 0 marks the account followed; any other code, or a network error, sets
                // it back to not followed.
                if (null != result && result.getInteger("code") == 0) {
                    applyFocus(item, true);
                    ToastUtils.show("关注成功");
                } else {
                    applyFocus(item, false);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                applyFocus(item, false);
            }
        });
    }

    public void cancelFocus() {
        /**
         * fansId 粉丝
         * attentionFansId 被关注
         */
        String url = Api.unsubscribe();
        final MediaNumFocusInfo item = data;
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", data.getFansId());
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                JSONObject result = JSON.parseObject(response);
                // Unfollow succeeds only when code is 0 and data is 1; any other reply, or an
                // error, keeps the item followed.
                if (null != result && result.getInteger("code") == 0) {
                    if (result.getInteger("data") == 1) {
                        applyFocus(item, false);
                       ToastUtils.show("取消关注");
                    } else {
                        applyFocus(item, true);
                    }
                } else {
                    applyFocus(item, true);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                applyFocus(item, true);
            }
        });
    }

    /**
     * Selection is the inverse of focus. Not followed gives a selected button with the follow
     * label, and followed gives an unselected one with the followed label; the model flag is kept
     * in step.
     */
    private void changeBtn(boolean focus) {
        this.isFocus = focus;
        if (!isFocus) {
            focusBtn.setSelected(true);
            focusBtn.setText("关注");
        } else {
            focusBtn.setSelected(false);
            focusBtn.setText("已关注");
        }
        data.setFocus(focus);
    }

    /**
     * Compares by reference. If the view still shows item, the button and the model both update;
     * if the view was rebound, only the detached item changes, and setData shows that state when
     * it is bound again. Example: tap follow on row 2, then scroll so this view shows row 9 before
     * the reply arrives; row 2's item gets focus true and row 9's button is untouched.
     */
    private void applyFocus(MediaNumFocusInfo item, boolean focus) {
        if (item == data) {
            changeBtn(focus);
        } else {
            item.setFocus(focus);
        }
    }
}
