/*
 * Reads the company name, company id and product id from the launch intent and saves them to
 * SpManager. It then adds NewTimesHomeFragment and sets a toolbar title built from the company
 * name. The values are saved before the fragment is added, so anything reading these keys
 * afterwards sees the values from this launch.
 */
package com.evterio.newtimes_center.page.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.newtimes_center.R;

public class NewTimesHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // getExtras is used without a null check, so the launching intent must carry these three
        // extras.
        Bundle bundle = this.getIntent().getExtras();
        String companyName = bundle.getString("NEW_TIMES_COMPANY_NAME");
        String companyId = bundle.getString("NEW_TIMES_COMPANY_ID");
        String productId = bundle.getString("NEW_TIMES_PRODUCT_ID");

        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID", companyId);
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID", productId);
        SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYNAME", companyName);

        if (savedInstanceState == null) {
            NewTimesHomeFragment fragment = NewTimesHomeFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment)
                    .commitAllowingStateLoss();
        }
        initView(companyName);
    }

    private void initView(String companyName) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.title);
        // A null or empty name gives a title that is only the fixed suffix, rather than the text
        // "null" followed by the suffix.
        if (TextUtils.isEmpty(companyName)) {
            companyName = "";
        }
        title.setText(companyName + "新时代文明实践中心");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
    }
}
