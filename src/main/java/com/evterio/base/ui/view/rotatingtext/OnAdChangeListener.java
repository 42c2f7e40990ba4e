package com.evterio.base.ui.view.rotatingtext;

import android.widget.TextView;

public interface OnAdChangeListener {
    /**
     * 外部回调自定义TextView
     * @param view 具体的textview
     * @param position 位置，从0开始
     */
     void DiyTextView(TextView view, int position);

}
