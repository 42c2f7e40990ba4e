/*
 * Holds the Chinese display labels for the content categories and the all-category label, plus
 * three integer item-type codes.
 */
package com.evterio.medianumber;

public class TypeConsts {

    /**
     * 图文类型
     */
    public static final String NEWS = "文章";
    /**
     * 视频类型
     */
    public static final String VIDEO = "视频";
    /**
     * 图集类型
     */
    public static final String PICSCOLL = "图集";
    /**
     * 动态类型
     */
    public static final String DYNAMIC = "动态";
    /**
     * 小视频
     */
    public static final String SHORTVIDEO = "小视频";

    public static final String ALL = "全部";

    /**
     * The item-type codes are the distinct values 1 to 3.
     */
    public static final int LEFT_TEXT_RIGHT_PIC_TYPE = 1;

    public static final int SHORT_VIDEO_TYPE = 2;

    public static final int MEDIA_NUM_TYPE = 3;


}
