/*
 * Translates the Chinese module labels defined here into short English type codes, for example
 * 视频直播 to live and 公告 to notice. The table is filled once in the static initializer and read
 * through getWordType.
 */
package com.evterio.base.business;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表页类型匹配
 *
 */
public class ModuleTypeManger
{

    public static final String MODULE_VIDEO_LIVE_KEY = "视频直播";
    public static final String MODULE_AUDIO_LIVE_KEY = "音频直播";
    public static final String MODULE_SEEDING_MASTER_KEY = "主播";
    public static final String MODULE_SUBJECT_KEY = "专题";
    public static final String MODULE_SERVICE_KEY = "服务贴";
    public static final String MODULE_INSTITUTION_KEY = "机构贴";
    public static final String MODULE_COMMUNITY_KEY = "社区贴"; //生活贴
    public static final String MODULE_TRAFFIC_KEY = "路况贴";
    public static final String MODULE_INTERACTION_KEY = "互动贴";//热点贴
	public static final String MODULE_DANGJIAN_KEY = "党建"; //党建贴
	public static final String MODULE_GONGGAO_KEY = "公告"; //公告贴
	
    /**
     * Keys are the label constants above and values are the type codes; the map is private and
     * written only by the static block, so lookups always see the same fixed table.
     */
    private static Map<String, String> pageTypes = new HashMap<>();

    static {
        pageTypes.put(MODULE_VIDEO_LIVE_KEY, "live"); //直播
        pageTypes.put(MODULE_AUDIO_LIVE_KEY, "broadcast"); //音乐电台
        pageTypes.put(MODULE_SEEDING_MASTER_KEY, "anchor"); //主播
        pageTypes.put(MODULE_SUBJECT_KEY, "special"); //专题贴
        pageTypes.put(MODULE_SERVICE_KEY, "service"); //服务贴
        pageTypes.put(MODULE_INSTITUTION_KEY, "institution"); //机构贴
        pageTypes.put(MODULE_COMMUNITY_KEY, "community"); //生活贴
        pageTypes.put(MODULE_TRAFFIC_KEY, "traffic"); //路况贴
        pageTypes.put(MODULE_INTERACTION_KEY, "interaction"); //热点贴
		pageTypes.put(MODULE_DANGJIAN_KEY, "communist"); //党建贴
		pageTypes.put(MODULE_GONGGAO_KEY, "notice"); //公告贴
    }



    /**
     * 根据键返回例值
     */
    public static String getWordType(String key) {
        // Returns null for any key that is not one of the eleven labels, including null itself,
        // since a HashMap lookup accepts a null key.
        return pageTypes.get(key);
    }
}
