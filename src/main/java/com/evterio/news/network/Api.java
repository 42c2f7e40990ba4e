/*
 * Builds endpoint URL strings without sending any request. Most methods concatenate
 * OnAirConsts.publicUrl(), an api path and the suffix from OnAirConsts.faBuAppCode(); the
 * statistic and picture-text endpoints start from OnAirConsts.COMMENT_HOST instead,
 * getNewTimesTabs passes stored company and product ids to a faBuAppCode overload, and
 * queryPvUvNumBatch delegates entirely to CommonApi. Each method rebuilds its string on every call
 * and keeps no state, so callers such as CommentApi hand the result straight to the HTTP manager.
 */
package com.evterio.news.network;

import com.evterio.base.business.CommonApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;

public class Api {

    //获取顶部tab信息
    @Deprecated
    public static String getTopTabs() {
        // Uses the no-argument faBuAppCode suffix; getNewTimesTabs hits the same path with an
        // explicit company and product.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPages" + OnAirConsts.faBuAppCode();
    }

    public static String getNewTimesTabs() {
        // Both ids are read from SpManager with an empty-string default, so an unsaved key still
        // yields a URL, and the values go to faBuAppCode as read.
        String companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
        String productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", "");
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPages" + OnAirConsts.faBuAppCode(companyId, productId);
    }

    /**
     * 批量获取多个tab
     * @return
     */
    public static String queryPageByMenuId() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPageByMenuId" + OnAirConsts.faBuAppCode();
    }

    //获取模块信息
    public static String getModelsConfig() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryModules" + OnAirConsts.faBuAppCode();
    }


    public static String getDatas() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/queryDatas" + OnAirConsts.faBuAppCode();
    }

    @Deprecated
    public static String querySubscribersByOpenId() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubscribersByOpenId" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询订阅信息
     * @return
     */
    public static String querySubscribeMenuColumn() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySubscribeMenuColumn" + OnAirConsts.faBuAppCode();
    }


    public static String getAllSubscribeColumn() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getAllSubscribeColumn" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询详情配置信息
     *
     * @return
     */
    public static String queryArticleByDocId() {
        // The path is queryConfig, not a document query; CommentApi.requestCommentConfig uses this
        // URL to fetch detail-page configuration with no parameters.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryConfig" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询评论数
     *
     * @return
     */
    public static String queryStatisticNum() {
        // Starts from COMMENT_HOST, not publicUrl(); CommentApi.getCommentSizeTaskNew sends
        // beCountId, token and countType to it as GET parameters.
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/queryStatisticNum" + OnAirConsts.faBuAppCode();
    }

    /**
     * 增加计数
     *
     * @return
     */
    public static String addCount() {
        // Also on COMMENT_HOST; CommentApi.addOneCommentCount calls it with num fixed at "1" to
        // request a one-step increment.
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/addCount" + OnAirConsts.faBuAppCode();
    }

    public static String getLiveById() {
        return OnAirConsts.publicUrl() + "api/xy/live/v1/getLiveById" + OnAirConsts.faBuAppCode();
    }

    public static String queryPictextList() {
        // The two picture-text list builders share COMMENT_HOST and differ only by path, the
        // second ending in Asc.
        return OnAirConsts.COMMENT_HOST + "api/pictext/v1/queryPictext4Page" + OnAirConsts.faBuAppCode();
    }

    public static String queryPictext4PageAsc() {
        return OnAirConsts.COMMENT_HOST + "api/pictext/v1/queryPictext4PageAsc" + OnAirConsts.faBuAppCode();
    }

    /**
     * 根据直播间获取聊天记录
     * @return
     */
    public static String queryMaterialByRoomId() {
        // Same publicUrl() base, but under the liveRoomMaterial api rather than toc.
        return OnAirConsts.publicUrl() + "api/xy/liveRoomMaterial/v1/queryMaterialByRoomId" + OnAirConsts.faBuAppCode();
    }
    public static String getLiveNotice4page() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getLiveNotice4page" + OnAirConsts.faBuAppCode();
    }

    /**
     * 专题接口
     *
     * @return
     */
    public static String querySpecialDocList() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/querySpecialDocList" + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取已开启PV/UV数的媒体号信息，key：IDs拼接字符串，value：一项键值对
     *
     * @return
     */
    public static String queryPvUvNumBatch() {
        // The only builder that adds nothing itself; base, path and suffix are whatever
        // CommonApi.queryPvUvNumBatch returns.
        return CommonApi.queryPvUvNumBatch();
    }

    /**
     * 搜索接口
     * @return
     */
    public static String search() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentGlobal" + OnAirConsts.faBuAppCode();
    }


    /**
     * 判断频道是否显示
     *
     * @return
     */
    public static String queryHidePage() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryHidePage" + OnAirConsts.faBuAppCode();
    }

    /**
     * 详情是否关闭评论
     */
    public static String queryArticleIsNoComment() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryArticleIsNoComment" + OnAirConsts.faBuAppCode();
    }

    @Deprecated
    public static String updateSubscribersByOpenId() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/updateSubscribersByOpenId" + OnAirConsts.faBuAppCode();
    }

    /**
     * 订阅摇一摇栏目
     *
     * @return
     */
    public static String subscribeMenuColumn() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/subscribeMenuColumn" + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取内容详情
     *
     * @return
     */
    public static String queryContentByDocId() {
        // queryContentByDocId and queryRecommend use the content api root rather than toc.
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryContentByDocId" + OnAirConsts.faBuAppCode();
    }

    /**
     * 双微一端内容专题内容发布列表接口（模块数据专用）
     * @return
     */
    public static String queryReleaseContent() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryReleaseContent" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询智能推荐栏目
     *
     * @return
     */
    public static String queryRecommend() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryRecommend" + OnAirConsts.faBuAppCode();
    }
    /**
     * 查询所有根站点的栏目pv uv
     *
     * @return
     */
    public static String queryPvUv() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPvUv" + OnAirConsts.faBuAppCode();
    }
    /**
     * 多彩粉丝信息
     *
     * @return
     */
    public static String queryColorfulFansDetail() {
        // Fans endpoints carry their own versions: v3 here, v2 for the attention-status query
        // below.
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryColorfulFansDetail" + OnAirConsts.faBuAppCode();
    }

    /**
     * 粉丝关注接口
     *
     */
    public static String queryColorfulFansAttentionStatus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryColorfulFansAttentionStatus" + OnAirConsts.faBuAppCode();
    }

    /**
     * 发布内容列表
     *
     * @return
     */
    public static String broadcastContent() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/broadcastContent"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询各个栏目下文章数量
     *
     * @return
     */
    public static String queryContentNum() {
        // This path has an extra APP segment before the endpoint name, unlike the other toc paths
        // built here.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/APP/queryContentNum"
                + OnAirConsts.faBuAppCode();
    }

    /**
     * 获取带货列表
     *
     * @return
     */
    public static String queryHotSellList() {
        // The method name and path differ: it targets querySelectedCommodity under the live api.
        return OnAirConsts.publicUrl() + "api/xy/live/v1/querySelectedCommodity" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询电台节目单列表
     *
     * @return
     */
    public static String queryTvRadioPrograms() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryTvRadioPrograms" + OnAirConsts.faBuAppCode();
    }

    /**
     * 查询id对应页面数据
     *
     * @return
     * */
    public static String tvPlusQueryPage() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/tvPlusQueryPage" + OnAirConsts.faBuAppCode();
    }
    
   /**
     * 获取听广接口数据
     *
     * @return
     */
    public static String queryPage() {
        // The path nests listenRadio under toc, while tvPlusQueryPage above uses the plain toc
        // root.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/listenRadio/queryPage" + OnAirConsts.faBuAppCode();
    }
}
