package com.evterio.news;

/**
 * Holds the string keys that name channel and content types, with each list style paired with a
 * numeric code. HomePagerAdapter compares a channel's type against TV_TYPE, RADIO_TYPE,
 * SITE_LINK_TYPE, OUT_URL_TYPE and CIRCLE_TYPE to choose its page.
 */
public class TypeConsts {

    /**
     * Each display name is followed by its int code. The codes are not in declaration order:
     * CUSTOM_PIC_TYPE is 1 and SCROLL_NOTICE_TYPE is 2.
     */
    public static final String BANNER = "轮播图";
    public static final int BANNER_TYPE = 0;
    public static final String IMAGES_NEW = "imagesNew";
    public static final int IMAGES_NEW_TYPE = 16;
    public static final String SCROLL_NOTICE = "滚动公告区";
    public static final int SCROLL_NOTICE_TYPE = 2;
    public static final String CUSTOM_PIC = "自定义图片";
    public static final int CUSTOM_PIC_TYPE = 1;
    public static final String HORI_PICS = "横版多图";
    public static final int HORI_PICS_TYPE = 3;
    public static final String BIG_PIC = "大图列表";
    public static final int BIG_PIC_TYPE = 4;
    public static final String LEFT_TEXT_RIGHT_PIC = "左文右图";
    public static final int LEFT_TEXT_RIGHT_PIC_TYPE = 5;
    public static final String SHORT_VIDEO = "小视频播放";
    public static final int SHORT_VIDEO_TYPE = 6;
    public static final String SOME_PICS = "多图列表";
    public static final int SOME_PICS_TYPE = 7;
    public static final String SMALL_PICS = "小图列表";
    public static final int SMALL_PICS_TYPE = 8;
    public static final String MEDIA_NUM = "媒体号推荐";
    public static final int MEDIA_NUM_TYPE = 9;

    /**
     * Matched in HomePagerAdapter, which passes the channel's circle id to the routed fragment.
     */
    public static final String CIRCLE_TYPE = "circle";

    //图集
    public static final String PICS_COLLECTION = "图集";
    public static final int PICS_COLLECTION_TYPE = 10;
    //最新新建的图集
    public static final String NEW_PICS_COLLECTION = "新版图集";
    public static final int NEW_PICS_COLLECTION_TYPE = 11;
    //最新新建的小视频
    public static final String NEW_SHORT_VIDEO = "小视频播放新";
    public static final int NEW_SHORT_VIDEO_TYPE = 12;
    //最新新建的文章列表
    public static final String ARTICLE_LIST = "文章列表";
    public static final int ARTICLE_LIST_TYPE = 13;

    public static final String H5_LINK = "H5外链";
    public static final int H5_LINK_TYPE = 15;

    public static final String PAGE_TYPE = "page";

    /**
     * Channels of type tv or radio become live fragments that receive this type string.
     */
    public static final String TV_TYPE = "tv";

    public static final String RADIO_TYPE = "radio";

    /**
     * Both link types share one branch in HomePagerAdapter, which opens the channel's outer URL.
     */
    public static final String SITE_LINK_TYPE = "sitelink";

    public static final String OUT_URL_TYPE = "outerUrl";

    /**
     * Source codes are strings, so compare them with equals, not as numbers. SRC_TEXT and
     * SRC_ARTICLE are distinct values.
     */
    public static final String SRC_TEXT = "0";//文章
    public static final String SRC_ARTICLE = "1";//文章
    public static final String SRC_LIVE = "2";//直播
    public static final String SRC_TOPIC = "3";//视频专题
    public static final String SRC_WORD_MARK = "4";//文字专题
    public static final String SRC_MEDIA_NUM = "5";//媒体号
    public static final String SRC_MEDIA_NUM_CONTENT = "6";//媒体号
    public static final String SRC_BROADCAST = "8";//直播
    public static final String SRC_OUT_LINK = "9";



}
