/*
 * Builds request URLs as static strings. Each method joins a base host, a relative endpoint path
 * and the suffix from OnAirConsts.faBuAppCode(). The base is read again on every call, so a change
 * in OnAirConsts shows up in later URLs without caching. All methods except one use
 * OnAirConsts.publicUrl() with paths that have no leading slash, so that base must end in a slash.
 * The comment statistics endpoint instead uses COMMENT_HOST with a path that starts with a slash.
 */
package com.evterio.seedingmaster.network;

import com.evterio.base.onair.OnAirConsts;

public class Api {

    // 返回有哪些模块
    public static String queryModuleLabel4Page() {
        // Returns the module list that the other content queries key on.
        return OnAirConsts.publicUrl() + "api/xy/app/v2/queryModuleLabel4Page" + OnAirConsts.faBuAppCode();
    }

    // 内容列表v2版本，可根据moduleId来混查分类下的多个标签下面的内容。
    public static String queryPost4page() {
        // v2 path; the module id passed by the caller lets one call mix content from several
        // labels.
        return OnAirConsts.publicUrl() + "api/xy/app/v2/queryPost4page" + OnAirConsts.faBuAppCode();
    }

    // 根据labelId批量查询标签下面的pv和关注人数，可查询多个，用英文逗号分隔labelId
    public static String queryAppLabelInfo() {
        // Several labelIds go in one request as a comma-separated value.
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppLabelInfo" + OnAirConsts.faBuAppCode();
    }

    //查询批量内容的点赞、收藏、评论数
    public static String querySupportNumBatch() {
        // Only endpoint on COMMENT_HOST; its path carries its own leading slash because this host
        // constant is joined differently from publicUrl().
        return OnAirConsts.COMMENT_HOST + "/api/statistic/v1/querySupportNumBatch" + OnAirConsts.faBuAppCode();
    }


    //根据用户Id获取圈子成员
    public static String getDetailByMemberIdAndCircleId() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/getDetailByMemberIdAndCircleId" + OnAirConsts.faBuAppCode();
    }

    //根据圈子id/appCode/可分页的返回成员列表
    public static String listCircleMember() {
        // Paging is driven by request parameters, not by the URL.
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/listCircleMember" + OnAirConsts.faBuAppCode();
    }


    //获取圈子动态
    public static String getDynamicsOfCircleByOrder() {
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getDynamicsOfCircleByOrder" + OnAirConsts.faBuAppCode();

    }

    //获取用户参与(已过审)但未停用的圈子动态列表
    public static String getContentOfficial4Page() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getContentOfficial4Page" + OnAirConsts.faBuAppCode();
    }


    //获取用户参与(已过审)但未停用的圈子动态列表 v2
    public static String getContentOfficial4PageV2() {
        // The version appears twice, in the v2 folder and in the V2 suffix of the endpoint name.
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/getContentOfficial4PageV2" + OnAirConsts.faBuAppCode();
    }

    //获取blog的详情
    public static String queryContentByDocId() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/queryContentByDocId" + OnAirConsts.faBuAppCode();

    }

    /**
     * 根据关注id和时间戳获取新增的关注关系列表
     */
    public static String queryFansInfo() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryFansInfo" + OnAirConsts.faBuAppCode();

    }

    /**
     * 查询个人中心是否有解锁圈子播种者的权限
     */
    public static String queryColorfulFansDetail() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryColorfulFansDetail" + OnAirConsts.faBuAppCode();
    }

    //通过用户的appCode和fansId 查询用户是否有关注过栏目号
    public static String queryColorfulFansAttentionStatus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryColorfulFansAttentionStatus" + OnAirConsts.faBuAppCode();
    }

    //查询当前用户所有创建的圈子
    public static String queryAllCircle() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryAllCircle" + OnAirConsts.faBuAppCode();
    }

    //根据用户id获取当前用户所有订阅的圈子信息
    public static String getCirclesByFansId() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/getCirclesByFansId" + OnAirConsts.faBuAppCode();
    }


    //根据圈子id获取圈子详情
    public static String getCircleById() {
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getCircleById" + OnAirConsts.faBuAppCode();
    }

    //申请加入圈子
    public static String applyCircleMember() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/applyCircleMember" + OnAirConsts.faBuAppCode();
    }

    //退出圈子
    public static String exitCircleMember() {
        // The method is named exitCircleMember, but the path it builds ends in exitCircle.
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/exitCircle" + OnAirConsts.faBuAppCode();
    }

    //查询圈子动态
    public static String getDynamicsByCompanyGroup() {
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getDynamicsByCompanyGroup" + OnAirConsts.faBuAppCode();
    }
}
