/*
 * Carries the fields of one user-action log record for ILog and IChannelReport, plus the string
 * codes those fields hold. Two static helpers turn app-side values into codes. getShareChannel
 * maps an IShare.Platform to a channel digit, and getDocType maps an article type int to a
 * doc-type name. Both return an empty string for input they have no case for. The instance fields
 * are public strings with no defaults.
 */
package com.evterio.base.service.log;

import com.evterio.base.service.share.IShare;

public class StatisticsInfo {
    //来源
    public String source;
    //文章ID
    public String docId;
    //标题
    public String title;
    //文章表创建用户ID
    public String docUserId;
    //文档类型
    public String docType;
    //日志类型
    public String type;
    //观看来源
    public String watchSource;
    //发表企业id
    public String docCompanyId;
    //用户ID
    public String userId;
    //用户Openid
    public String userName;
    //文档来源
    public static final String SOURCE_DAZZLE = "dazzle";
    /**
     * SOURCE_UGC has the same value, "ugc", as UGC_DOCTYPE, so the two can only be told apart by
     * the field that holds them.
     */
    public static final String SOURCE_OFFICIAL = "official";
    public static final String SOURCE_UGC = "ugc";
    public static final String SOURCE_NORMAL = "normal";
    //微视来源
    public static final String LIVE_WATCH_SOURCE_ANDROID = "0";
    public static final String LIVE_WATCH_SOURCE_IOS = "1";
    //被关注用户ID
    public String beAttentionFansId;
    //被关注企业（个人的）
    public String beAttentionCompanyId;
    //分享渠道
    public String shareChannel;
    /**
     * Converts a platform to the shareChannel code, for example WECHAT gives "2" and DELETE gives
     * "6". A constant with no case keeps the empty string. A null platform makes the enum switch
     * throw NullPointerException.
     */
    public static String getShareChannel(IShare.Platform platform) {
        String shareCannel = "";
        switch (platform) {
            case QQ:
                shareCannel = "1";
                break;
            case WECHAT:
                shareCannel = "2";
                break;
            case WECHAT_CIRCLE:
                shareCannel = "3";
                break;
            case SINA:
                shareCannel = "4";
                break;
            case COPY:
                shareCannel = "5";
                break;
            case DELETE:
                shareCannel = "6";
                break;
        }
        return shareCannel;
    }

    /**
     * Names that getDocType returns; each one pairs with one article type int below.
     */
    public static final String ARTICLE_DOCTYPE = "article"; //普通图文
    public static final String IMAGE_DOCTYPE = "image"; //图赞
    public static final String VIDEO_DOCTYPE = "video"; //普通视频
    public static final String SHORTVIDEO_DOCTYPE = "smallVideo"; //短视频
    public static final String SPECIAL_DOCTYPE = "special"; //专题
    public static final String UGC_DOCTYPE = "ugc"; //用户投稿--UGC
    public static final String AUCHOR_DOCTYPE = "anchor"; //用户红人
    public static final String LIVEROOM_DOCTYPE = "liveRoom"; //直播
    public static final String HOTSELL_DOCTYPE = "commodity"; //商品详情
    public static final String COLUMN = "column";//频道
    public static final String CONTENT_DOCTYPE = "content"; //动态

    //类型
    public static final int ARTICLE_TYPE_ARTICLE = 1;
    public static final int ARTICLE_TYPE_PICS = 2;
    public static final int ARTICLE_TYPE_VIDEO = 3;
    /**
     * Because 0 is a real type, an int type left at its default of 0 maps to "content" rather than
     * to an empty string.
     */
    public static final int ARTICLE_TYPE_DYNAMIC = 0;
    public static final int ARTICLE_TYPE_LIVE = -1;
    public static final int ARTICLE_TYPE_MASTER = -3;
    public static final int ARTICLE_TYPE_SHORTVIDEO = 4;
    public static final int ARTICLE_TYPE_UGC = -2;
    public static final int ARTICLE_TYPE_SPECIAL = -4;
    public static final int ARTICLE_TYPE_HOTSELL = -5;
    public static final int CHANNEL_TYPE = -6;
    /**
     * Maps an article type to its doc-type name. For example, getDocType(4) returns "smallVideo"
     * and getDocType(-6) returns "column". Every int from -6 to 4 has a case, and anything outside
     * that range, such as 5, returns "".
     */
    public static String getDocType(int type) {
        String docType = "";
        switch (type) {
            case ARTICLE_TYPE_ARTICLE:
                docType = ARTICLE_DOCTYPE;
                break;
            case ARTICLE_TYPE_PICS:
                docType = IMAGE_DOCTYPE;
                break;
            case ARTICLE_TYPE_VIDEO:
                docType = VIDEO_DOCTYPE;
                break;

            case ARTICLE_TYPE_LIVE:
                docType = LIVEROOM_DOCTYPE;
                break;
            case ARTICLE_TYPE_MASTER:
                docType = AUCHOR_DOCTYPE;
                break;
            case ARTICLE_TYPE_SHORTVIDEO:
                docType = SHORTVIDEO_DOCTYPE;
                break;
            case ARTICLE_TYPE_UGC:
                docType = UGC_DOCTYPE;
                break;
            case ARTICLE_TYPE_SPECIAL:
                docType = SPECIAL_DOCTYPE;
                break;
            case CHANNEL_TYPE:
                docType = COLUMN;
                break;
            case ARTICLE_TYPE_DYNAMIC:
                docType = CONTENT_DOCTYPE;
                break;
            // This is the last case, so leaving out break still falls straight through to the
            // return.
            case ARTICLE_TYPE_HOTSELL:
                docType = HOTSELL_DOCTYPE;
        }
        return docType;
    }

    //市
    public String city;
    //省
    public String provice;
    //区
    public String district;
    //page
    public String pageId;

    /**
     * Page identifier strings; this class only declares them and never assigns them to pageId
     * itself.
     */
    public static final String PAGE_ARTICLE_LIST = "articleList";//文章列表
    public static final String PAGE_VIDEO_DETAIL = "videoDetails";//视频内容详情
    public static final String PAGE_SHORTVIDEO_DETAIL = "shortVideoDetial";//短视频内容详情
    public static final String PAGE_IMAGE_DETAIL = "imageDetails";//图片内容详情
    public static final String PAGE_ARTICLE_DETAIL = "articleDetails";//文章内容详情
    public static final String PAGE_LIVE_DETAIL = "liveDetails";//直播内容详情
    public static final String PAGE_UGC_DETAILS = "ugcDetails"; // ugc内容详情
    public static final String PAGE_HOT_SELL = "commodityDetails"; // 热卖内容详情
    public static final String PAGE_SPECIAL_LIST = "specialList";//专题列表
    public static final String PAGE_FOCUS_LIST = "focusList";//我关注列表
    public static final String PAGE_DYNAMIC_DETAILS = "dynamicDetails";//基本动态：包含社区内容和短视频内容
    public static final String PAGE_COMMENTS_LIST = "commentsList"; // 评论列表
    public static final String PAGE_UGC_LIST = "ugcList";//UGC列表
    public static final String PAGE_OFFICIAL_HOME = "officialHomePage"; // 官方主页
    public static final String PAGE_CIRCLE_HOME = "circleHomePage"; // 圈子主页
    public static final String PAGE_CIRCLE_SHOW = "circleShowList"; // 圈子动态内容展示页面
    public static final String PAGE_MYFOCUS_LIST = "myFocusList"; // 内容列表页-我关注列表
    public static final String PAGE_NAV_LIST = "NavList"; // 初始化接口

}
