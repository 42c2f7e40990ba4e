package com.evterio.usercenter.aboutUs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.evterio.base.arouter.Router;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.ui.swipeback.SwipeBackActivity;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.usercenter.R;

public class AboutUsActivity extends SwipeBackActivity {

    private TextView tvVersion;
    private TextView tv_bottom;
    private TextView appDesc;
    private TextView agreement;
    private TextView secret;

    /**
     * Starts this screen from any Context. It takes no extras, because everything shown is built
     * inside the activity.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_aboutus_layout);

        RelativeLayout commonTitle = (RelativeLayout) findViewById(R.id.commonTitle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("关于我们");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutUsActivity.this.finish();
            }
        });
        // The three StatusBarUtil calls are applied in this order on commonTitle, which is the
        // same view given the white background above.
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, commonTitle);
        StatusBarUtil.darkMode(this);

        initView();
        // Runs after initView, so the swipe-back layout from SwipeBackActivity is disabled only
        // once the content is in place.
        getSwipeBackLayout().setEnabled(false);
    }

    private void initView() {
        tvVersion = findViewById(R.id.tv_about_version);
        tv_bottom = findViewById(R.id.tv_bottom);
        // The version name gets a "v" in front. For example, a version name of 1.4.0 is shown as
        // v1.4.0.
        tvVersion.setText("v" + ApplicationUtils.getVersionName(this));
        tv_bottom.setText("copyright©2020 " + OnAirConsts.COMPANY_NAME);

        appDesc = findViewById(R.id.appDesc);
        String text = "“昔阳县融媒体中心隶属县委宣传部领导，是正科级全额事业单位，内设办公室，总编室、新闻采访部，编辑制作部，技术播出部，新媒体运营部，新闻传媒有限公司等。\n" +
                "昔阳县融媒体中心是全县舆论宣传的主阵地，以正确的政治方向，舆论导向，价值取向，围绕县委、县政府工作中心，坚持内容为主，突出昔阳特色，打造品牌栏目，目前开设有《昔阳新闻》、《新闻关注》《热土清风》，《法在身边》，《百姓视窗》等，努力提高点击量，扩大收视率和阅读量，提升传播力和影响力，更好地引导群众、服务群众，为全县经济、社会发展作出贡献。\n";
        appDesc.setText(text);
        agreement = findViewById(R.id.agreement);
        secret = findViewById(R.id.secret);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Both links open the same route; the "page" value is the only difference, 1 for
                // the agreement link and 2 for the secret link.
                bundle.putInt("page",1);
                Router.startActivity("/usercenter/UserAgreementActivity",bundle);
            }
        });
        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("page",2);
                Router.startActivity("/usercenter/UserAgreementActivity",bundle);
            }
        });
    }
}
