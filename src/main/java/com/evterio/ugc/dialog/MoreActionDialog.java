/*
 * A bottom-anchored, full-width dialog that offers three note actions and a cancel button.
 * onCreate inflates the layout and sizes the window, then initView looks up the four views and
 * addListener registers this dialog as their click handler, in that order. onClick dismisses the
 * dialog first and only then forwards the chosen action to the listener supplied through
 * setListener.
 */
package com.evterio.ugc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MoreActionDialog extends Dialog implements View.OnClickListener {

    private LinearLayout commitNoteLayout;
    private LinearLayout uploadSourceLayout;
    private LinearLayout deleteNoteLayout;
    private Button cancel;
    private UgcModel ugcModel;
    private MoreActionItemClickListener listener;

    public MoreActionDialog(@NonNull Context context) {
        this(context, R.style.MoreActionDialogStyle);
    }

    public MoreActionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android refuses
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.ugc_more_action_dialog_layout, null,false);
        final Window window = getWindow();
        // Clearing the decor view's padding lets the MATCH_PARENT width reach the screen edges
        // instead of being inset by the theme's padding.
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        winParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setWindowAnimations(R.style.ANIMATION_STYLE);
        window.setAttributes(winParams);
        setContentView(root);
        initView(root);
        // addListener dereferences the fields filled by initView, so it must run after initView or
        // it would throw a NullPointerException.
        addListener();
    }

    private void addListener() {
        commitNoteLayout.setOnClickListener(this);
        uploadSourceLayout.setOnClickListener(this);
        deleteNoteLayout.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initView(View root) {
        commitNoteLayout = root.findViewById(R.id.commitNoteLayout);
        uploadSourceLayout = root.findViewById(R.id.uploadSourceLayout);
        deleteNoteLayout = root.findViewById(R.id.deleteNoteLayout);
        cancel = root.findViewById(R.id.cancel);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views are matched by identity against the stored references. Each action dismisses
        // before calling back, so the callback runs with the dialog already closed, and a click
        // with no listener set only closes the dialog.
        if(v == deleteNoteLayout){
            dismiss();
            if (checkClickListenerNotNull(listener)) {
                listener.deleteNote();
            }
        }else if(v == commitNoteLayout){
            dismiss();
            if (checkClickListenerNotNull(listener)) {
                listener.commitNote();
            }
        }else if(v == uploadSourceLayout){
            dismiss();
            if (checkClickListenerNotNull(listener)) {
                listener.uploadSource();
            }
        }else if(v == cancel){
            dismiss();
        }
        ugcModel = null;
        // The click tracking call runs for every click, including cancel.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public MoreActionItemClickListener getListener() {
        return listener;
    }

    public void setListener(MoreActionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only for a non-null listener.
     */
    private boolean checkClickListenerNotNull(Object listener) {
        if (listener == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * At most one of these is called per click, and only after the dialog has been dismissed.
     */
    public interface MoreActionItemClickListener {
        void deleteNote();
        void commitNote();
        void uploadSource();
    }
}
