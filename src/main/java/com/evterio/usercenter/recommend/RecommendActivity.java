/*
 * Shows the signed-in user's invitation code and lets them copy it to the clipboard. onCreate
 * first sets the layout and wires the title bar and copy button in initViews, then fires one
 * request through queryRecommendCode. The response callback writes the code into the recommendCode
 * TextView, and the copy button later reads it back from there. That TextView is the only state
 * the two paths share. A network error, or a response without a data.code value, routes to
 * queryError.
 */
package com.evterio.usercenter.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;

public class RecommendActivity extends BaseActivity {

    /**
     * Filled only by a successful response, and it is also the source the copy button reads.
     */
    private TextView recommendCode;
    private TextView copy;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, RecommendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_acitivity_recommend_layout);
        initViews();
        // Must follow initViews, because the response callback writes into recommendCode, which
        // initViews assigns.
        queryRecommendCode();
    }

    @Override
    public int getStatusBarHeight() {
        // Overrides BaseActivity's value with 0. The title layout sets fitsSystemWindows itself
        // instead.
        return 0;
    }

    private void initViews() {
        RelativeLayout layout = findViewById(R.id.commonTitle);
        // Lets the title layout take padding for the system bars, since the status bar height
        // reported above is 0.
        layout.setFitsSystemWindows(true);
        Toolbar title = (Toolbar) findViewById(R.id.toolbar);
        title.setBackgroundColor(getResources().getColor(R.color.transparent));
        TextView titleName = findViewById(R.id.title);
        titleName.setText("推荐给朋友");
        title.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recommendCode = findViewById(R.id.recommendCode);
        copy = findViewById(R.id.copy);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = recommendCode.getText().toString();
                // Empty text means no code has arrived yet or the response carried none, so
                // nothing is copied and the failure toast is shown.
                if (!TextUtils.isEmpty(code)) {
                    CopyUtils.copy(v.getContext(), code);
                    ToastUtils.show("复制成功");
                } else {
                    ToastUtils.show("复制失败");
                }
            }
        });
    }

    private void queryRecommendCode() {
        String url = Api.createInvitationCode();
        // Sends the request with null parameters. The callback is the only place the result is
        // handled.
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, null, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", "/createInvitationCode error: " + error.getMessage());
                queryError();
            }

            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "/createInvitationCode success: " + result);
                // Stays true unless a code is found. For example, {"code":0,"data":{}} keeps it
                // true and leads to queryError.
                boolean data = true;
                JSONObject jsonObject = JSON.parseObject(result);
                // Accepts only an outer code of 0 together with a data key. Any other status
                // leaves the text unset.
                if (null != jsonObject && jsonObject.getInteger("code") == 0 && jsonObject.containsKey("data")) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject.containsKey("code")) {
                        data = false;
                        String code = dataObject.getString("code");
                        recommendCode.setText(code);
                    }
                }
                if (data) {
                    queryError();
                }
            }
        });
    }

    private void queryError() {
    }
}
