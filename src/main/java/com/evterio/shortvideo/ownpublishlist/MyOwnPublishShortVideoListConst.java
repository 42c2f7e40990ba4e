/*
 * Pairs the list view with its presenter. Both presenter queries report back through the single
 * queryShortVideoListSuccess callback, where null stands for failure or no data.
 */
package com.evterio.shortvideo.ownpublishlist;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;
import java.util.Map;

public class MyOwnPublishShortVideoListConst {
    public interface MyOwnPublishShortVideoListView extends BaseView {
        void queryShortVideoListSuccess(List<DynamicInfo>  videoInfos);
    }

    public  interface  IMyOwnPublishShortVideoListPresenter {
        void queryShortVideoFocusList(String param);
        void queryShortVideoSquareList(Map<String, String> param);
    }
}
