/*
 * A dimmed dialog that lists four fixed report reasons. When one is tapped, it files a report
 * through the IReport service for the content given to setContentInfo, shows a toast and closes. A
 * cancel text closes it without reporting. Callers must set the content details before the user
 * taps, because they are read only at tap time.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.model.ReportBean;
import com.evterio.base.service.IService;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.ui.adapter.ReportAdapter;
import com.evterio.base.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog extends Dialog {
    private TextView tvCancel;
    private RecyclerView mRecyclerView;
    private Context context;
    /**
     * Created in initView and filled in initData, which is why the constructor calls those two in
     * that order.
     */
    private ReportAdapter adapter;
    //项目ID
    private String companyId;
    //内容ID
    private String contentId;
    //内容类型
    private String contentType;
    //圈子ID
    private String circleId;

    public ReportDialog(@NonNull Context context) {
        this(context, R.style.CommonDialog);
    }

    public ReportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.febase_report_dialog_layout);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Stored before initView, which passes it to the layout manager and the adapter.
        this.context = context;
        initView();
        initData();
    }

    private void initView() {
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        mRecyclerView = findViewById(R.id.report_recyclerView);
        // With its default vertical orientation, LinearLayoutManager stacks the reasons one per
        // row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ReportAdapter(context);
        mRecyclerView.setAdapter(adapter);
        tvCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            // Closes without any report, then logs the click for
                                            // analytics.
                                            dismiss();
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    }
        );
    }

    private void initData() {
        // Each bean pairs a Chinese label with a short code. The adapter shows getContent, and the
        // report sends getType.
        List<ReportBean> dataList = new ArrayList<>();
        dataList.add(new ReportBean("低俗色情", "low"));
        dataList.add(new ReportBean("广告软文", "ad"));
        dataList.add(new ReportBean("人身攻击", "lifeAttack"));
        dataList.add(new ReportBean("其他理由", "others"));
        adapter.setDataList(dataList);
        adapter.setItemClick(new ReportAdapter.ItemClick() {
            @Override
            public void onClickItem(ReportBean entity) {
                // Any field not set through setContentInfo is still null here, and desc is always
                // sent empty.
                ReportInfo reportInfo = new ReportInfo();
                reportInfo.companyId = companyId;
                reportInfo.contentId = contentId;
                reportInfo.contentType = contentType;
                reportInfo.desc = "";
                reportInfo.type = entity.getType();
                reportInfo.circleId = circleId;
                // The reporting service is looked up on every tap rather than kept. The toast and
                // dismiss follow the call to startReport directly.
                IReport report = IService.getService(IReport.class);
                report.startReport(reportInfo);
                ToastUtils.show("举报成功");
                dismiss();
            }
        });
    }

    /**
     * Leaves circleId as it was, so it stays null unless the four-argument form was called
     * earlier.
     */
    public void setContentInfo(String companyId, String contentId, String contentType) {
        this.companyId = companyId;
        this.contentId = contentId;
        this.contentType = contentType;
    }

    public void setContentInfo(String companyId, String contentId, String contentType, String circleId) {
        this.companyId = companyId;
        this.contentId = contentId;
        this.contentType = contentType;
        this.circleId = circleId;
    }
}
