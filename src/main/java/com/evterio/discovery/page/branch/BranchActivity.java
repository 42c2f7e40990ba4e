/*
 * Hosts a BranchFragment that lists labels for one module, with a search bar above it. launch
 * passes the module id as an intent extra, onCreate hands it to a new fragment, and the search
 * button forwards the entered keyword to the fragment's search method. The button text doubles as
 * state: 搜索 means the next tap searches, and 取消 means the next tap clears the keyword and reloads
 * the unfiltered list.
 */
package com.evterio.discovery.page.branch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.discovery.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BranchActivity extends BaseActivity {

    private TextView searchText;
    private EditText editText;
    private BranchFragment branchFragment;

    public static void launch(Context context, String moduleId){
        Intent intent = new Intent(context, BranchActivity.class);
        intent.putExtra("moduleId", moduleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        setContentView(R.layout.dis_activity_branch_layout);
        initTitle();
        initViews();
        // Only a fresh start adds the fragment. After recreation the fragment manager has already
        // restored it, so it is looked up by container id instead, which avoids stacking a second
        // copy in the container.
        if (savedInstanceState == null) {
            branchFragment = BranchFragment.newInstance(getIntent().getStringExtra("moduleId"));
            getSupportFragmentManager().beginTransaction().add(R.id.container, branchFragment).commitAllowingStateLoss();
        } else {
            branchFragment = (BranchFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    private void initViews() {
        searchText = findViewById(R.id.searchText);
        editText = findViewById(R.id.editText);
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if("搜索".equals(searchText.getText())){
                    String key = editText.getText().toString().trim();
                    // An empty keyword shows a toast and sends no request, yet the button still
                    // switches to 取消 below.
                    if(!TextUtils.isEmpty(key)){
                        branchFragment.search(key);
                    }else{
                        ToastUtils.show("还未输入搜索内容～");
                    }
                    searchText.setText("取消");
                }else{
                    // Cancelling clears the box and calls search with an empty string, which makes
                    // the fragment request page 1 filtered by label type instead of by keyword.
                    editText.setText("");
                    editText.clearFocus();
                    searchText.setText("搜索");
                    branchFragment.search("");
                    // 收起键盘；
                    KeyboardUtils.hideSoftKeyboard(BranchActivity.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Erasing the text by hand only resets the button label and does not reload the
                // list, so the last search results stay until the next search or cancel.
                if(TextUtils.isEmpty(s.toString())){
                    searchText.setText("搜索");
                }
            }
        });
    }

    private void initTitle() {
        // 配置返回按钮
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar uses the same main color that onCreate applied to the status bar.
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //配置标题
        TextView title = findViewById(R.id.title);
        title.setText("党支部");
    }
}
