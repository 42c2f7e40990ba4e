/*
 * Hosts the member search screen for one circle. It reads the circle id from the launching intent,
 * sets up the title bar and the search box, and adds a SearchMembersListFragment into the
 * container that receives that id. When the keyboard's search action fires, doSearch trims the
 * typed text, rejects empty input with a toast, and otherwise passes the keyword to the fragment,
 * which does the querying and inviting.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SearchMembersActivity extends AppCompatActivity {

    private EditText editview;
    private ImageView clear;
    private SearchMembersListFragment searchMembersListFragment;

    /**
     * Static entry point; the "circleId" extra it puts is the key onCreate reads back.
     */
    public static void launch(Context context, String circleId) {
        Intent intent = new Intent(context, SearchMembersActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_searchmembers_layout);
        // Falls back to an empty string only when there is no intent; an intent without the extra
        // still yields null, and that value goes to the fragment unchanged.
        String circleId = getIntent() != null ? getIntent().getStringExtra("circleId") : "";
        initTitle();
        initViews();
        if (savedInstanceState == null) {
            searchMembersListFragment = SearchMembersListFragment.newInstance(circleId);
            // commitAllowingStateLoss commits even if the activity state was already saved, instead of
            // throwing.
            getSupportFragmentManager().beginTransaction().add(R.id.container, searchMembersListFragment).commitAllowingStateLoss();
        } else {
            searchMembersListFragment = (SearchMembersListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    private void initViews() {
        editview = (EditText) findViewById(R.id.editview);
        clear = (ImageView) findViewById(R.id.clear);
        editview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action triggers a query; typing and other editor actions do
                // nothing here.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing the text does not touch the fragment, so the previous results stay
                // listed until the next search.
                editview.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void doSearch() {
        String search = editview.getText().toString().trim();
        // Trimming first means input made only of spaces counts as empty and is refused with a
        // toast, and focus returns to the box.
        if(TextUtils.isEmpty(search)) {
            ToastUtils.show("请输入搜索内容");
            editview.requestFocus();
            return;
        }
        // The fragment field is assigned in onCreate before any editor action can arrive.
        searchMembersListFragment.doSearch(search);
    }

    private void initTitle() {
        RelativeLayout titleView = findViewById(R.id.commonTitle);
        Toolbar toolBar = findViewById(R.id.toolbar);
        titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        TextView title = findViewById(R.id.title);
        // The title text is set here in code, overriding whatever the shared title layout holds.
        title.setText("邀请成员");
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Back navigation just closes this activity; any running request is not cancelled
                // here.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs after the title view is configured; the padding call is applied to that same title
        // view.
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, titleView);
    }
}
