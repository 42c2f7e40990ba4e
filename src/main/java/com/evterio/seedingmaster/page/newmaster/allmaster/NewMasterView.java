/*
 * Shows a card with an image, a name and two counters, filled from either a label or a member.
 * Both setData overloads write to the same four views, so the last call decides what is shown.
 */
package com.evterio.seedingmaster.page.newmaster.allmaster;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.business.model.MemberModel;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.seedingmaster.R;

public class NewMasterView extends FrameLayout {

    private MemberModel memberModel;
    private LabelModel moduleModel;
    private ImageView masterImage;
    private TextView masterName;
    private TextView viewCount;
    private TextView focusCount;

    public NewMasterView(@NonNull Context context) {
        this(context, null);
    }

    public NewMasterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The card sets its own full-width, wrap-height layout params before inflating, so it has
        // sizes even when no params are passed in.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with this view as root puts the layout's children directly inside this
        // FrameLayout. initViews depends on that to find them, so it must run after this line.
        View.inflate(context, R.layout.sm_masterview_layout, this);
        initViews();
    }

    private void initViews() {
        masterImage = (ImageView) findViewById(R.id.masterImage);
        masterName = (TextView) findViewById(R.id.masterName);
        viewCount = (TextView) findViewById(R.id.viewCount);
        focusCount = (TextView) findViewById(R.id.focusCount);
    }

    public void setData(LabelModel model) {
        moduleModel = model;
        // A label with no image falls back to default_img. Each count is joined to a fixed suffix,
        // so a pv of 12 becomes "12" followed by that text.
        ImageBinder.bind(masterImage, moduleModel.getLabelUrl(), R.drawable.default_img);
        masterName.setText(moduleModel.getLabelName());
        viewCount.setText(moduleModel.getPv()+"来过");
        focusCount.setText(moduleModel.getBefollowNum()+"订阅");
    }
    /**
     * The member version fills the same slots from the photo, name, pv count and fan count. It
     * stores only memberModel, so moduleModel keeps any label bound earlier.
     */
    public void setData(MemberModel model){
        memberModel=model;
        ImageBinder.bind(masterImage, memberModel.getMemberPhoto(), R.drawable.default_img);
        masterName.setText(memberModel.getMemberName());
        viewCount.setText(memberModel.getPvCount()+"来过");
        focusCount.setText(memberModel.getFanCount()+"订阅");
    }
}
