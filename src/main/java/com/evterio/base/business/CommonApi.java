/*
 * Builds full endpoint addresses by joining a base from OnAirConsts with a fixed route and then
 * the string from faBuAppCode(). Fans and toc routes use publicUrl() as base, while comment and
 * statistic routes use COMMENT_HOST. Every method rebuilds its string on each call, so a change in
 * what OnAirConsts returns takes effect without any caching here. The H5 helpers instead end with
 * an open query parameter and leave its value to the caller.
 */
package com.evterio.base.business;

import com.evterio.base.onair.OnAirConsts;

/**
 * 各模块共用的接口地址
 */
public class CommonApi {
    // 浏览记录（POST JSON）
    public static String addBrowse() {
        // No slash is added between the base and the route, so the base must already end with "/";
        // the result is base, then api/xy/toc/v1/addBrowse, then the app code with nothing in
        // between.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/addBrowse" + OnAirConsts.faBuAppCode();
    }

    // 发表评论（旧接口，POST JSON）
    public static String addComment() {
        // Same host and route prefix as createComment and createCommentByApp; only the last path
        // segment differs.
        return OnAirConsts.COMMENT_HOST + "api/comment/v1/addComment" + OnAirConsts.faBuAppCode();
    }

    // 发表评论（POST JSON）
    public static String createComment() {
        return OnAirConsts.COMMENT_HOST + "api/comment/v1/createComment" + OnAirConsts.faBuAppCode();
    }

    // 应用内发表评论（POST JSON）
    public static String createCommentByApp() {
        return OnAirConsts.COMMENT_HOST + "api/comment/v1/createCommentByApp" + OnAirConsts.faBuAppCode();
    }

    // 关注（POST JSON）
    public static String addFocus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/addFocus" + OnAirConsts.faBuAppCode();
    }

    // 取消关注（POST JSON）
    public static String cancelFocus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/cancelFocus" + OnAirConsts.faBuAppCode();
    }

    // 是否已关注（POST JSON）
    public static String isFocus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/isFocus" + OnAirConsts.faBuAppCode();
    }

    // 关注媒体号（POST JSON）
    public static String attention() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/attention" + OnAirConsts.faBuAppCode();
    }

    // 取消关注媒体号（POST JSON）
    public static String unsubscribe() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/unsubscribe" + OnAirConsts.faBuAppCode();
    }

    // 点赞（POST JSON）
    public static String addLike() {
        // The v1 and v2 like routes differ only in the version segment, so pair addLike with
        // cancelLike and addLikeNew with cancelLikeNew to stay on one version.
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/addLike" + OnAirConsts.faBuAppCode();
    }

    // 点赞（新接口，POST JSON）
    public static String addLikeNew() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v2/addLike" + OnAirConsts.faBuAppCode();
    }

    // 取消点赞（POST JSON）
    public static String cancelLike() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/cancelLike" + OnAirConsts.faBuAppCode();
    }

    // 取消点赞（新接口，POST JSON）
    public static String cancelLikeNew() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v2/cancelLike" + OnAirConsts.faBuAppCode();
    }

    // 是否已点赞（POST JSON）
    public static String checkLike() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/checkLike" + OnAirConsts.faBuAppCode();
    }

    // 评论列表（POST JSON）
    public static String queryComments() {
        return OnAirConsts.COMMENT_HOST + "api/comment/v1/queryComments" + OnAirConsts.faBuAppCode();
    }

    // 树形评论列表（POST JSON）
    public static String queryTreeComments() {
        return OnAirConsts.COMMENT_HOST + "api/comment/v1/queryTreeComments" + OnAirConsts.faBuAppCode();
    }

    // 应用配置（GET）
    public static String queryAppConfig() {
        // The toc routes share the publicUrl() base with the fans routes below.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryConfig" + OnAirConsts.faBuAppCode();
    }

    // 用户信息（GET）
    public static String queryFansById() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/queryFansById" + OnAirConsts.faBuAppCode();
    }

    // 新时代文明实践中心配置（GET）
    public static String queryNewTimesConfig() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryNewTimesConfig" + OnAirConsts.faBuAppCode();
    }

    // 统计数（GET）
    public static String queryStatisticNum() {
        // Counter routes use COMMENT_HOST, not publicUrl(), even though they are not about
        // comments.
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/queryStatisticNum" + OnAirConsts.faBuAppCode();
    }

    // 点赞数（GET）
    public static String querySupportNum() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/querySupportNum" + OnAirConsts.faBuAppCode();
    }

    // 计数
    public static String addCount() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/addCount" + OnAirConsts.faBuAppCode();
    }

    // 批量查询浏览数
    public static String queryPvUvNumBatch() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/queryPvUvNumBatch" + OnAirConsts.faBuAppCode();
    }

    // H5 分享地址前缀，调用方拼接 id 和参数
    public static String getH5Url() {
        // Unlike the API methods, no app code is appended; the caller puts the document id
        // straight after docId=.
        return OnAirConsts.publicUrl() + "h5/news.html?docId=";
    }

    public static String getH5MNUrl() {
        return OnAirConsts.publicUrl() + "h5/medianum.html?docId=";
    }

    public static String getH5LiveUrl() {
        return OnAirConsts.publicUrl() + "h5/live.html?docId=";
    }

    public static String getH5TopicUrl() {
        return OnAirConsts.publicUrl() + "h5/topic.html?docId=";
    }

    public static String getPostH5Url() {
        return OnAirConsts.publicUrl() + "h5/post.html?docId=";
    }

    public static String getDynamicDetailH5Url() {
        return OnAirConsts.publicUrl() + "h5/dynamic.html?docId=";
    }

    public static String getSingleDetailH5Url() {
        return OnAirConsts.publicUrl() + "h5/single.html?docId=";
    }

    public static String getSingleMNDetailH5Url() {
        return OnAirConsts.publicUrl() + "h5/singlemn.html?docId=";
    }

    public static String getWorkMarkH5Url() {
        return OnAirConsts.publicUrl() + "h5/workmark.html?docId=";
    }

    /**
     * Ends with fansId= rather than docId=, so the caller appends a user id, not a document id.
     */
    public static String mnProfileHomeDetail() {
        return OnAirConsts.publicUrl() + "h5/profile.html?fansId=";
    }
}
