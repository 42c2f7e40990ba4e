/*
 * Overlays one of three state views on a frame layout: empty data, network error or loading. Each
 * show method makes one of them visible and hides the other two, and hideStateView hides all
 * three. Tapping the network-error view calls the registered ClickLoad so the host can retry.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evterio.base.R;
import com.evterio.base.mvp.baseui.EmptyDataView;
import com.evterio.base.mvp.baseui.ErrorNoNetworkView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class StateFrameLayout extends FrameLayout {

    private EmptyDataView emptyDataView;
    private ErrorNoNetworkView noNetworkView;
    private RelativeLayout loadingView;
    private ClickLoad clickLoad;

    public StateFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public StateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The three lookups below need these ids in the inflated layout, and every show method
        // uses their results without null checks.
        inflate(context, R.layout.base_state_framelayout, this);

        noNetworkView = findViewById(R.id.net_error_view);
        emptyDataView = findViewById(R.id.empty_view);

        loadingView = findViewById(R.id.state_loading_layout);
        // Only the error view retries; with no ClickLoad set, a tap just reaches the analytics
        // tracking call.
        noNetworkView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickLoad != null) {
                    clickLoad.loadData();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public void showEmptyDataView() {
        emptyDataView.setVisibility(View.VISIBLE);
        noNetworkView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void showErrorDataView() {
        emptyDataView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public void showLoadingDataView() {
        emptyDataView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideStateView() {
        emptyDataView.setVisibility(View.GONE);
        noNetworkView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void setTvContent(String content) {
        emptyDataView.setTvContent(content);
    }

    public void setIvEmpty(int resId) {
        emptyDataView.setIvEmpty(resId);
    }

    /**
     * Implemented by the host to reload data after a tap on the network-error view.
     */
    public interface ClickLoad {
        void loadData();
    }

    public void setClickLoad(ClickLoad clickLoad) {
        this.clickLoad = clickLoad;
    }

}
