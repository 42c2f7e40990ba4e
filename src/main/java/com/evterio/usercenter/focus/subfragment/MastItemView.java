/*
 * Draws one row of the followed-host list: avatar, name and a follow toggle button, and a tap on
 * the row opens the host's label detail page. setData must run before any click, since every
 * handler reads collectionModel. The toggle state lives in isFocus, and changeBtn mirrors it into
 * the bound model. Follow and unfollow requests capture the model at send time. When the reply
 * arrives, applyFocus updates the button only if this view still shows that model; otherwise it
 * updates just the captured model. On any failure the state returns to what it was before the tap.
 */
package com.evterio.usercenter.focus.subfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.CollectionModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MastItemView extends LinearLayout {
    private ImageView imageView;
    private TextView mediaNumName;
    private TextView mediaNumDesc;
    private TextView fansCount;
    private TextView focusBtn;
    /**
     * Starts true so an unbound row behaves as followed; setData overwrites it from the model.
     */
    private boolean isFocus = true;
    private CollectionModel collectionModel;

    public MastItemView(Context context) {
        this(context, null);
    }

    public MastItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflating with this as the parent makes the layout's views children of this
        // LinearLayout, which initViews then looks up.
        LayoutInflater.from(context).inflate(R.layout.uc_myfocus_list_item_layout, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        //进入主播的标签详情页
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The followed id and LABEL_TYPE 1 are passed to open the host's label page.
                bundle.putString("LABEL_INFO", collectionModel.getBeFollowedId());
                bundle.putInt("LABEL_TYPE", 1);
                Router.launchLabelDetailActivity(v.getContext(), bundle);
                //记录点击的页面和位置，取消关注之后再回到"我的关注"要刷新取消的状态
                FocusStateChageUtil.getInstance().setPage("master");
                // The position was stored on the model by the adapter at bind time, and the
                // fragment later uses it to find the row to refresh.
                FocusStateChageUtil.getInstance().setPosition(collectionModel.getPosition());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.imageView);
        mediaNumName = (TextView) findViewById(R.id.mediaNumName);
        mediaNumDesc = (TextView) findViewById(R.id.mediaNumDesc);
        fansCount = (TextView) findViewById(R.id.fansCount);
        focusBtn = (TextView) findViewById(R.id.focusBtn);

        // For hosts, description and fan count stay hidden, so only the avatar, name and button
        // show.
        mediaNumDesc.setVisibility(View.GONE);
        fansCount.setVisibility(View.GONE);

        focusBtn.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap toggles: when not followed it sends a follow request, and when followed it
                // sends an unfollow. The button itself changes only when the reply arrives.
                if (!isFocus) {
                    addFocus();
                } else {
                    cancelFocus();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setData(CollectionModel model) {
        collectionModel = model;
        ImageBinder.bindCircleImage(imageView, model.getThumbnail(), R.drawable.default_img);
        mediaNumName.setText(model.getBeFollowedName());
        changeBtn(model.isFocus());
    }

    private void addFocus() {
        // Captured so the reply is applied to the model that was tapped, even if this view is
        // rebound to another row meanwhile.
        final CollectionModel item = collectionModel;
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis() + "");
        params.put("beFollowedId", collectionModel.getBeFollowedId());
        params.put("beFollowedName", collectionModel.getBeFollowedName());
        params.put("beFollowedType", "fans");

        JSONObject others = new JSONObject();
        others.put("type", "MASTER");
        others.put("thumbnail", collectionModel.getThumbnail());
        params.put("others", others);

        String url = CommonApi.addFocus();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(
                HttpConsts.HTTP_POST, url, params.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        // 根据返回结果更新关注状态
                        Log.e("TAG", "" + response);
                        // A null parse result is treated as failure, leaving the row unfollowed.
                        JSONObject json = JSON.parseObject(response);
                        if (json != null) {
                            int stateCode = json.getInteger("code");
                            if (stateCode == 0) {
                                applyFocus(item, true);
                                ToastUtils.show("关注成功");
                            } else {
                                // Any nonzero code keeps the row unfollowed, which is its state
                                // before the tap.
                                applyFocus(item, false);
                            }
                        } else {
                            applyFocus(item, false);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        applyFocus(item, false);
                    }
                });
    }

    private void cancelFocus() {
        String url = CommonApi.cancelFocus();
        final CollectionModel item = collectionModel;
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedId", collectionModel.getBeFollowedId());
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.e("TAG", "" + response);
                        JSONObject json = JSON.parseObject(response);
                        if (json != null) {
                            int stateCode = json.getInteger("code");
                            // Code 0 marks the row unfollowed; any other reply or an error
                            // restores it to followed.
                            if (stateCode == 0) {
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
                    public void onResponseError(Throwable e) {
                        applyFocus(item, true);
                    }
                });
    }

    /**
     * Selected means not followed and shows the follow prompt, while unselected shows the followed
     * label. The state is also written into collectionModel so a later rebind shows it.
     */
    private void changeBtn(boolean isFocus) {
        this.isFocus = isFocus;
        if (!isFocus) {
            focusBtn.setSelected(true);
            focusBtn.setText("关注");
        } else {
            focusBtn.setSelected(false);
            focusBtn.setText("已关注");
        }
        collectionModel.setFocus(isFocus);
    }

    private void applyFocus(CollectionModel item, boolean isFocus) {
        // This is a reference comparison. For example, if the row was scrolled and rebound to
        // another model before the reply, only the captured item's flag changes and the button is
        // left alone.
        if (item == collectionModel) {
            changeBtn(isFocus);
        } else {
            item.setFocus(isFocus);
        }
    }
}
