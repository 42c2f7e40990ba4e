/*
 * Hosts one UgcCreateFragment in R.id.container, choosing its factory by whether the extras hold
 * WORD_TYPE, and hands every activity result to it.
 */
package com.evterio.ugc.createugc;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.ui.BaseActivity;
import com.evterio.ugc.R;

/**
 * 我要发言（报料/二手/天天315/文明随拍/圈子发帖）：UgcCreateFragment 的宿主
 * ARouter 路由 /ugc/UgcCommonActivity（参数 WORD_TYPE、PAGE_TYPE），
 * Router.launchUgcCreateActivity（参数 WORD_TYPE、PAGE_TYPE，或圈子的 type、id、isCache、moduleNamePinyin）
 * 图片选择器的结果回到本页面，转给 UgcCreateFragment.onResult
 */
@Route(path = "/ugc/UgcCommonActivity")
public class UgcCreateActivity extends BaseActivity {

    private UgcCreateFragment createFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_activity_create_layout);
        // Missing extras are replaced by an empty Bundle, so the lookups below return null or 0
        // instead of failing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if (savedInstanceState == null) {
            // The presence of the WORD_TYPE key alone picks the two-argument factory. Otherwise
            // the circle factory gets id, type (0 when absent), isCache and moduleNamePinyin, with
            // the other slots null.
            if (extras.containsKey("WORD_TYPE")) {
                createFragment = UgcCreateFragment.newInstance(extras.getString("WORD_TYPE"), extras.getString("PAGE_TYPE"));
            } else {
                createFragment = UgcCreateFragment.newInstance(null, extras.getString("id"), null, null,
                        extras.getInt("type"), null, null, extras.getString("isCache"), extras.getString("moduleNamePinyin"));
            }
            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved.
            getSupportFragmentManager().beginTransaction().add(R.id.container, createFragment).commitAllowingStateLoss();
        } else {
            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up instead of adding a second one.
            createFragment = (UgcCreateFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // createFragment is set on both branches of onCreate, so the forwarded result always has a
        // target.
        createFragment.onResult(requestCode, resultCode, data);
    }
}
