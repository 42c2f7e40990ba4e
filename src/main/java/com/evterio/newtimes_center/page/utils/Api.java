/*
 * Builds the request URLs for the volunteer-service endpoints of the current practice center. Most
 * endpoints go through url(), which appends a query tail holding the app code, the stored center
 * companyId and the logged-in user's id. That tail is rebuilt on every call, so a URL always
 * reflects the company and login state at the moment it is requested, not when the class loaded.
 */
package com.evterio.newtimes_center.page.utils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

/**
 * 新时代文明实践中心接口地址
 * 地址后带上当前实践中心的 companyId 与当前用户的 fansId
 */
public class Api {

    /**
     * companyId falls back to "" when nothing is stored under the key. fansId is "" when no user
     * is logged in, so the parameter is still sent, just empty.
     */
    private static String newTimesCode() {
        String companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
        String fansId = IService.getService(IUserData.class).isLogined()
                ? IService.getService(IUserData.class).getUserId() : "";
        // The appCode part returned by faBuAppCode() comes first, and the two parameters are
        // joined after it with "&".
        return OnAirConsts.faBuAppCode() + "&companyId=" + companyId + "&fansId=" + fansId;
    }

    /**
     * The tail is concatenated directly after path, so each path passed in must end where the
     * query begins.
     */
    private static String url(String path) {
        return OnAirConsts.publicUrl() + path + newTimesCode();
    }

    //查询实践中心的来源（sourceName）
    public static String queryToBUerId() {
        // Uses the same stored companyId but hands it to OnAirConsts instead of going through
        // url(), so no fansId is attached.
        return OnAirConsts.queryToBUerId(SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", ""));
    }

    //志愿团队列表（可按名称搜索）
    public static String queryVolunteerTeam() {
        return url("api/xy/volunteer/v1/queryVolunteerTeam");
    }

    //志愿团队详情
    public static String queryVolunteerTeamInfo() {
        return url("api/xy/volunteer/v1/queryVolunteerTeamInfo");
    }

    //志愿团队成员
    public static String queryVolunteerTeamMembers() {
        return url("api/xy/volunteer/v1/queryVolunteerTeamMembers");
    }

    //申请加入志愿团队
    public static String applyJoinVolunteerTeam() {
        return url("api/xy/volunteer/v1/applyJoinVolunteerTeam");
    }

    //退出志愿团队
    public static String exitVolunteerTeam() {
        return url("api/xy/volunteer/v1/exitVolunteerTeam");
    }

    //活动招募列表
    public static String queryActivity4Page() {
        return url("api/xy/volunteer/v1/queryActivity4Page");
    }

    //活动详情网页
    public static String loadActionDetailsUrl(String companyId, String id) {
        // Unlike url(), this uses the APP_CODE constant and the companyId passed in rather than
        // the stored one, and it carries no fansId.
        return OnAirConsts.publicUrl() + "files/activity.html?appCode=" + OnAirConsts.APP_CODE
                + "&companyId=" + companyId + "&id=" + id;
    }

    //排行榜（type：team 团队，person 个人）
    public static String queryRanking() {
        return url("api/xy/volunteer/v1/queryRanking");
    }

    //服务类别/个人技能列表
    public static String getSortList() {
        return url("api/xy/volunteer/v1/getSortList");
    }

    //提交需求点单
    public static String insertDemands() {
        return url("api/xy/volunteer/v1/insertDemands");
    }

    //需求点单列表（派单结果、我的点单）
    public static String queryDemands() {
        return url("api/xy/volunteer/v1/queryDemands");
    }

    //申请成为志愿者
    public static String applyVolunteer() {
        return url("api/xy/volunteer/v1/applyVolunteer");
    }

    //志愿者审核状态
    public static String queryVolunteerByFansId() {
        return url("api/xy/volunteer/v1/queryVolunteerByFansId");
    }

    //用户的志愿者信息（积分、服务时长）
    public static String queryFansById() {
        return url("api/xy/volunteer/v1/queryFansById");
    }

    //我的活动
    public static String getMyActivity4Page() {
        return url("api/xy/volunteer/v1/getMyActivity4Page");
    }

    //我的组织
    public static String queryTeamsByUserId() {
        return url("api/xy/volunteer/v1/queryTeamsByUserId");
    }
}
