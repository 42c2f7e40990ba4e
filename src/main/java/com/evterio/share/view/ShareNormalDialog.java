/*
 * A bottom sheet dialog lists share targets and post actions (copy, delete, report) and forwards
 * taps to an OnItemClick listener. onCreate inflates the layout, pins the window full-width at the
 * bottom, measures the screen and then sizes each action cell from that width. The cells, and the
 * visibility toggles that use them, therefore work only after the dialog has been created. Share
 * taps become IShare.Platform values, and the dialog dismisses itself only on cancel.
 */
package com.evterio.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evterio.base.service.share.IShare;
import com.evterio.share.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 在底部弹出列表框
 * 宽度填充屏幕，高度为wrap_content
 */
public class ShareNormalDialog extends Dialog implements View.OnClickListener {

    private Button cancel;
    private Context context;
    /**
     * The screen width in pixels, set in onCreate before the cells are sized; it stays 0 until
     * then.
     */
    private int windowWidth;//对话框的宽度

    private LinearLayout wxLayout;
    private LinearLayout circleLayout;
    private LinearLayout qqLayout;
    private LinearLayout sinaLayout;
    private LinearLayout copyLayout;
    private LinearLayout deleteLayout;
    private LinearLayout reportLayout;
    private LinearLayout otherLayout;

    public ShareNormalDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //填充对话框的布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.share_firsteye_platforms, null, false);
        //初始化
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度填充
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度自适应
        lp.gravity = Gravity.BOTTOM;//设置在底部显示
        window.setWindowAnimations(R.style.ANIMATION_STYLE);//显示和隐藏的动画
        window.setAttributes(lp);
        setContentView(view);
        // This must run before initView, because setWidth divides windowWidth; while it is still
        // 0, every cell would get zero width.
        getWindowWidth(context);//得到弹出框的宽度
        initView(view);
        addListener();
    }

    /**
     * 得到弹出框的宽度
     *
     * @param context
     */
    private void getWindowWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the full width of the default display in pixels; the dialog uses this width
        // because its window is full-width.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        windowWidth = displayMetrics.widthPixels;
    }

    /**
     * 添加监听
     */
    private void addListener() {
        wxLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
    }

    /**
     * 初始化id
     *
     * @param view
     */
    public void initView(View view) {
        cancel = (Button) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        wxLayout = (LinearLayout) view.findViewById(R.id.wxLayout);
        circleLayout = (LinearLayout) view.findViewById(R.id.circleLayout);
        qqLayout = (LinearLayout) view.findViewById(R.id.qqLayout);
        sinaLayout = (LinearLayout) view.findViewById(R.id.sinaLayout);
        copyLayout = (LinearLayout) view.findViewById(R.id.copyLayout);
        deleteLayout = (LinearLayout) view.findViewById(R.id.deleteLayout);
        reportLayout = (LinearLayout) view.findViewById(R.id.reportLayout);
        otherLayout = (LinearLayout) view.findViewById(R.id.otherLayout);

        // Seven cells get a fixed width, while otherLayout keeps the size defined in the layout.
        setWidth(wxLayout);
        setWidth(circleLayout);
        setWidth(qqLayout);
        setWidth(sinaLayout);
        setWidth(copyLayout);
        setWidth(deleteLayout);
        setWidth(reportLayout);
    }

    private void setWidth(LinearLayout layout) {
        // Fresh params replace any width, margins or weight set in the XML for that cell.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Example: a 1080 px wide screen gives 1080 / 4.5 = 240 px per cell, so four and a half
        // cells span one screen width.
        int width = (int) (windowWidth / 4.5);
        params.width = width;
        layout.setLayoutParams(params);
    }

    /**
     * 复制
     *
     * @param visibility
     */
    public void copyVisibility(boolean visibility) {
        // The visibility methods use views found in onCreate, so they throw NullPointerException
        // if called before the dialog is first created or shown.
        copyLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 举报
     *
     * @param visibility
     */
    public void reportVisibility(boolean visibility) {
        reportLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 删除
     *
     * @param visibility
     */
    public void deleteVisibility(boolean visibility) {
        deleteLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 其他
     *
     * @param visibility
     */
    public void otherVisibility(boolean visibility) {
        otherLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private OnItemClick listener;

    /**
     * With no listener set, share and action taps do nothing, and only cancel still responds.
     */
    public void setListener(OnItemClick listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Taps are told apart by view id, so every clickable cell must keep the id it has in the
        // layout.
        int id = v.getId();
        if (id == R.id.wxLayout) {
            clickCallback(IShare.Platform.WECHAT);
        } else if (id == R.id.circleLayout) {
            clickCallback(IShare.Platform.WECHAT_CIRCLE);
        } else if (id == R.id.qqLayout) {
            clickCallback(IShare.Platform.QQ);
        } else if (id == R.id.sinaLayout) {
            clickCallback(IShare.Platform.SINA);
        } else if (id == R.id.copyLayout) {
            if (listener != null) {
                listener.copy();
            }
        } else if (id == R.id.cancel) {
            // Only cancel closes the dialog; after any other tap the dialog stays open unless the
            // listener dismisses it.
            dismiss();
        } else if (id == R.id.deleteLayout) {
            if (listener != null) {
                listener.delete();
            }
        } else if (id == R.id.reportLayout) {
            if (listener != null) {
                listener.report();
            }
        }
        // Every handled tap, including cancel, is reported to the tracking helper after its action
        // runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void clickCallback(IShare.Platform platform) {
        if (listener != null) {
            listener.onClick(platform);
        }
    }

    /**
     * Implemented by the host to receive the chosen share platform and the three post actions.
     */
    public interface OnItemClick {
        void onClick(IShare.Platform platform);

        void copy();

        void report();

        void delete();
    }
}
