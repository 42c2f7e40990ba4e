/*
 * Binds each FunctionsModel row of the function-management list: the name is always shown, and the
 * pending-count badge only when the count is above zero.
 */
package com.evterio.usercenter.functions;

import android.support.annotation.Nullable;
import android.view.View;

import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FunctionsManagerAdapter extends BaseQuickAdapter<FunctionsModel, BaseViewHolder> {

    public FunctionsManagerAdapter(int layoutResId, @Nullable List<FunctionsModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionsModel item) {
        helper.setText(R.id.functionName, item.getName());
        // Both branches set visibility because recycled rows keep their old view state; a count of
        // 0 or less hides the badge, and a count of 3 shows "3".
        if (item.getNum() > 0) {
            helper.getView(R.id.actionCount).setVisibility(View.VISIBLE);
            helper.setText(R.id.actionCount, "" + item.getNum());
        } else {
            helper.getView(R.id.actionCount).setVisibility(View.GONE);
        }
    }
}
