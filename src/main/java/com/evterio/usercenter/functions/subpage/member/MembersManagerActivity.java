/*
 * Shows the member-management screen for one circle. launch puts the circle id into the Intent.
 * onCreate reads it back, sets up the title bar and adds the member tab fragment into the
 * container. The title bar's right-hand "invite" text opens the member search screen for the same
 * circle, rereading the id from the Intent.
 */
package com.evterio.usercenter.functions.subpage.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.functions.subpage.searchmember.SearchMembersActivity;

/**
 * 成员管理
 */
public class MembersManagerActivity extends AppCompatActivity {
    /**
     * The "circleId" extra key must match the key read in onCreate and in the invite click
     * handler.
     */
    public static void launch(Context context, String circleId) {
        Intent intent = new Intent(context, MembersManagerActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        // This default applies only when there is no Intent. getStringExtra returns null when the
        // extra is absent, so the fragment may receive null.
        String circleId = "";
        if (getIntent() != null) {
            circleId = getIntent().getStringExtra("circleId");
        }
        // The title must be set up after setContentView, because it looks up views from that
        // layout.
        initTitle();
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // in that case the added fragment can be lost.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container, MembersManagerTabFragment.newInstance(circleId)).commitAllowingStateLoss();
    }

    private void initTitle() {
        RelativeLayout commonTitle = findViewById(R.id.commonTitle);
        Toolbar t = (Toolbar) findViewById(R.id.toolbar);
        // Context.getColor(int) exists only from API 23.
        commonTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        TextView tt = findViewById(R.id.title);
        tt.setText("成员管理");
        t.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView rightText = findViewById(R.id.rightText);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("邀请");
        rightText.setTextColor(ContextCompat.getColor(this, R.color.main_text_color));
        Drawable drawable= getResources().getDrawable(R.drawable.uc_invitemember_icon);
        // setCompoundDrawables does not size drawables itself, so the bounds must be set first.
        // Without them the icon has zero size and does not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // SRC_ATOP tints the icon's opaque pixels with the text colour, so the icon matches the
        // "invite" label.
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.main_text_color), PorterDuff.Mode.SRC_ATOP);
        rightText.setCompoundDrawables(drawable,null,null,null);
        rightText.setCompoundDrawablePadding(DPUtils.dp2px(5.0f));
        ViewUtils.bindSingleClick(commonTitle, R.id.rightText, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                // The circle id is read from the Intent again when the view is clicked, because
                // the activity does not store it in a field.
                String circleId = "";
                if (getIntent() != null) {
                    circleId = getIntent().getStringExtra("circleId");
                }
                SearchMembersActivity.launch(v.getContext(),circleId);
            }
        });
        StatusBarUtil.immersive(this);
        // After immersive mode lets content draw under the status bar, this pads the title bar so
        // its contents stay below it.
        StatusBarUtil.setPaddingSmart(this, commonTitle);
        StatusBarUtil.darkMode(this);
    }
}
