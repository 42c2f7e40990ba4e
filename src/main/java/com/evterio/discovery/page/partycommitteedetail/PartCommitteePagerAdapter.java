/*
 * Pager adapter that turns a list of LabelModel entries into tabs: each position gets a
 * NoticeFragment built from that label's id, titled with the label's name. The fragment hands
 * labels in through setlabelModels and then asks the pager to refresh; until a list is set the
 * count is 0.
 */
package com.evterio.discovery.page.partycommitteedetail;

import android.support.v4.app.FragmentManager;

import com.evterio.base.business.model.LabelModel;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.discovery.page.notice.NoticeFragment;

import java.util.ArrayList;
import java.util.List;

public class PartCommitteePagerAdapter extends BasePagerAdapter {
    private List<LabelModel> labelModels;

    public PartCommitteePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends when a list is already held and the new one is not empty; otherwise the given list
     * replaces the held one.
     */
    public void setlabelModels(List<LabelModel> labelModels){
        if (this.labelModels != null && labelModels.size() != 0) {
            this.labelModels.addAll(labelModels);
        }else {
            this.labelModels = labelModels;
        }
    }
    public List<LabelModel> getlabelModels() {
        if (labelModels == null) {
            labelModels = new ArrayList<>();
        }
        return labelModels;
    }
    @Override
    protected BasePageFragment getPage(int position) {
        return NoticeFragment.newInstance(labelModels.get(position).getLabelId());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return labelModels == null || labelModels.get(position) == null ? "": labelModels.get(position).getLabelName();
    }

    @Override
    public int getCount() {
        return labelModels == null ? 0 : labelModels.size();
    }
}
