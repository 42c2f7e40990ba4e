/*
 * Contract for the short-video list: the presenter runs the followed-feed query with a JSON string
 * or the square query with parameters, and reports each outcome through
 * queryShortVideoListSuccess.
 */
package com.evterio.shortvideo.focuslist;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;
import java.util.Map;

/**
* @Description  短视频列表
*
*/
public class ShortVideoListConst {
    public interface ShortVideoView extends BaseView {

        void queryShortVideoListSuccess(List<DynamicInfo> videoInfos);
    }

    public interface IShortVideoPresenter {
        // 查询关注短视频列表
        void queryShortVideoFocusList(String params);
        // 查询短视频广场列表
        void queryShortVideoSquareList(Map<String,String> params);
    }
}
