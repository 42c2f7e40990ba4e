/*
 * Shows one label row with an image, a name and a join button, and sends the join request for the
 * label it currently shows. setData stores the LabelModel that both network methods read at
 * request time, so a recycled row acts on its latest bound label. The join button requires a
 * logged-in user and otherwise opens the login screen. checkJoinStatus posts the label id to the
 * fans-authority query and stores the returned status and id, while joinIn posts an application
 * and reports the outcome by toast.
 */
package com.evterio.discovery.page.branch;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.discovery.R;
import com.evterio.discovery.model.AuthorityResult;
import com.evterio.discovery.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class BranchItemView extends LinearLayout {

    public ImageView branchImage;
    public ImageView branchJoinStatus;
    public TextView branchName;
    public ImageView addBranch;
    private LabelModel data;
    /**
     * Starts at -1 and is overwritten only by a status query that returns code 0; the handler
     * reacts to the values 1 and 0.
     */
    private int status = -1;
    private String _id;

    public BranchItemView(Context context) {
        this(context,null);
    }

    public BranchItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // Width fills the parent and height wraps the inflated row. This is set here because the
        // adapter creates the view in code without layout params.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.dis_branch_listitem_layout, this);
        initViews();
    }

    private void initViews() {
        branchImage = findViewById(R.id.branchImage);
        branchJoinStatus = findViewById(R.id.branchJoinStatus);
        branchName = findViewById(R.id.branchName);
        addBranch = findViewById(R.id.addBranch);
        addBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                IUserData userData = IService.getService(IUserData.class);
                if(userData.isLogined()){
                    joinIn();
                }else{
                    // 跳转到登录
                    Router.launchLoginActivity(v.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setData(LabelModel model) {
        data = model;
        branchName.setText(data.getLabelName());
        ImageBinder.bindCircleImage(branchImage, data.getLabelUrl(), R.drawable.default_img);
    }

    private void checkJoinStatus() {
        String joinUrl = Api.queryJoinStatus();
        JSONObject object = new JSONObject();
        // Sends the label id as the authority id, the same key that joinIn sends.
        object.put("authorityId", data.getLabelId());

        Log.d("http", "url: " + joinUrl);
        Log.d("http", "params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, joinUrl, object.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String data) {
                // Inside this callback, data is the response string, which shadows the LabelModel
                // field of the same name.
                Log.d("TAG", "加入机构：" + data);


                // subscribeOn(io) runs the emit and the JSON parse in map on an io thread, and
                // observeOn moves the status handling and toasts back to the main thread.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        emitter.onNext(data);
                    }
                }).map(new Function<String, AuthorityResult>() {
                    @Override
                    public AuthorityResult apply(String s) throws Exception {
                        // Parses the captured response string rather than s; both hold the same
                        // text because the emitter passes data unchanged.
                        AuthorityResult result = JSON.parseObject(data, AuthorityResult.class);
                        return result;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<AuthorityResult>() {
                            @Override
                            public void accept(AuthorityResult data) throws Exception {
                                if (data != null && data.getCode() == 0) {
                                    status = data.getData().getStatus();
                                    _id = data.getData().get_id();
                                    // Only statuses 1 and 0 show a toast; any other value is
                                    // stored without a message.
                                    if(status == 1){
                                        ToastUtils.show("已加入");
                                    }else if(status == 0){
                                        ToastUtils.show("待审核");
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", "加入失败：" + error.getMessage());
                ToastUtils.show("申请失败！");
            }
        });
    }

    private void joinIn(){
        String joinUrl = Api.applyFansAuthority();
        JSONObject object = new JSONObject();
        object.put("authorityId", data.getLabelId());
        // The type field marks this as an appLabel application, sent alongside the label id as
        // authorityId.
        object.put("type", "appLabel");

        Log.d("http", "url: " + joinUrl);
        Log.d("http", "params: " + object.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, joinUrl, object.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "加入机构：" + response);
                JSONObject obj = JSON.parseObject(response);
                // getInteger returns null when the code key is absent, so the boxed Integer is
                // checked before it is compared with 0.
                Integer code = obj != null ? obj.getInteger("code") : null;
                // Code 0 means the application is now awaiting review. Any other code shows the
                // server's message field, and when parsing yields null nothing is shown.
                if (code != null && code == 0) {
                    // 申请加入成功。
                    ToastUtils.show("待审核");
                } else if (obj != null) {
                    ToastUtils.show(obj.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", "加入失败：" + error.getMessage());
                ToastUtils.show("申请加入失败！");
            }
        });
    }
}
