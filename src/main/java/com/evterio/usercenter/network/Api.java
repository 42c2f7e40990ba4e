/*
 * Builds the full request URL for each user-center server call by joining three parts: the shared
 * base address from OnAirConsts.publicUrl(), a fixed endpoint path, and an app-code suffix from
 * OnAirConsts. Every method is static and rebuilds the string on each call, so callers always get
 * whatever base address and code OnAirConsts reports at that moment. Nothing is cached here. Most
 * endpoints take the faBuAppCode() suffix, while login, registration, password reset, batch
 * deletion of content views and updateInfo take appCode() instead. The suffix is joined straight
 * after the path with no separator added in this class.
 */
package com.evterio.usercenter.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * Stateless holder of URL builders, one per endpoint. When adding an endpoint, pick the same
 * suffix method as the server group it belongs to, because the two suffix methods are not
 * interchangeable in this class.
 */
public class Api {
    //用户登录（密码登录，验证码登录）
    public static String login(){
        // Uses appCode(), unlike the verification-code calls just below, which use faBuAppCode(),
        // so one login flow mixes both suffixes.
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/fanLoginByApp" + OnAirConsts.appCode();
    }
    //获取验证码
    public static String getYzm(){
        // Fetches the SMS code that regist() and modifyPassword() later consume, but with the
        // faBuAppCode() suffix rather than their appCode().
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/getFansPhoneCode" + OnAirConsts.faBuAppCode();
    }
    //验证码验证
    public static String checkYzm(){
        // The only path here that sits outside the api/xy prefix.
        return OnAirConsts.publicUrl() + "api/fans/messageCheck" + OnAirConsts.faBuAppCode();
    }
    //注册,通过手机号+验证码注册
    public static String regist(){
        // The path segment is spelled as the server expects it and must not be corrected on the
        // client side alone.
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/crearFansByPhone" + OnAirConsts.appCode();
    }
    //修改密码，通过手机号+验证码修改
    public static String modifyPassword(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/resetPasswordByPhone" + OnAirConsts.appCode();
    }

    //绑定三方
    public static String bindThirdPlatform(){
        // Binding and unbinding third-party accounts share the same v1 fans path prefix and the
        // same suffix.
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/updateFansThirdPartyPlatform" + OnAirConsts.faBuAppCode();
    }
    //解绑三方
    public static String unbindThirdPlatform(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/unbindFansThirdPartyPlatform" + OnAirConsts.faBuAppCode();
    }
    //获取收藏列表(分页)
    public static String queryCollectionList(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryCollectionList" + OnAirConsts.faBuAppCode();
    }
    //获取浏览列表
    public static String getbrowswlist() {
        // Browsing history reads from the toc group rather than the app group used by the
        // collection list above.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentView4Page"+ OnAirConsts.faBuAppCode();
    }
    //查询关注列表
    public static String queryAttentionBloggerList(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryAttentionBloggerList" + OnAirConsts.faBuAppCode();
    }
    //关注用户
    public static String attention(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/attention" + OnAirConsts.faBuAppCode();
    }
    //取消关注用户
    public static String unsubscribe(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/unsubscribe" + OnAirConsts.faBuAppCode();
    }
    // 推荐给朋友
    public static String createInvitationCode() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/createInvitationCode" + OnAirConsts.faBuAppCode();
    }
    // 获取用户信息
    public static String queryFansById() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryFansById" + OnAirConsts.faBuAppCode();
    }
    // 填写邀请码
    public static String validateInvitationCode() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/validateInvitationCode" + OnAirConsts.faBuAppCode();
    }
    /**
     * 群接口
     */
    //根据会员获取对应人的所有圈子以及相关未读数量
    public static String getCirclesByFansId() {
        // The circle endpoints from here on all use the faBuAppCode() suffix.
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/getCirclesByFansId" + OnAirConsts.faBuAppCode();
    }
    //扫码加入圈子、直接加入、邀请加入圈子或拒绝邀请
    public static String bindMember2Circle() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/bindMember2Circle" + OnAirConsts.faBuAppCode();
    }
    //根据圈子ID获取圈子所有动态
    public static String getDynamicsByCircleId() {
        return OnAirConsts.publicUrl() + "api/xy/circle/v1/getDynamicsByCircleId" + OnAirConsts.faBuAppCode();
    }
    //删除动态或改为草稿
    public static String disRecallContent() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/disRecallContent" + OnAirConsts.faBuAppCode();
    }
    //删除列表动态
    public static String trashContent() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/trashContent" + OnAirConsts.faBuAppCode();
    }
    //删除评论接口
    public static String deleteComment() {
        return OnAirConsts.publicUrl() + "api/xy/toCComment/v1/deleteComment" + OnAirConsts.faBuAppCode();
    }
    //发布动态
    public static String releaseContent() {
        return OnAirConsts.publicUrl() + "api/xy/content/v1/releaseContent" + OnAirConsts.faBuAppCode();
    }
    //置顶接口
    public static String changeTop() {
        // The only circle path without a version segment between the group name and the endpoint.
        return OnAirConsts.publicUrl() + "api/xy/circleManage/changeTop" + OnAirConsts.faBuAppCode();
    }
    //获取圈子成员列表
    public static String listCircleMember() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/listCircleMember" + OnAirConsts.faBuAppCode();
    }
    //禁言接口
    public static String forbidenSpeak() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/forbidenSpeak" + OnAirConsts.faBuAppCode();
    }
    //解除禁言
    public static String relieveForbidenSpeak() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/relieveForbidenSpeak" + OnAirConsts.faBuAppCode();
    }
    //移除圈子成员
    public static String removeMember2Circle() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/removeMember2Circle" + OnAirConsts.faBuAppCode();
    }
    // 搜索
    public static String queryV2Fans4page() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryV2Fans4page" + OnAirConsts.faBuAppCode();
    }
    //添加圈子邀请成员
    public static String invitCircleMember() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/invitCircleMember" + OnAirConsts.faBuAppCode();
    }
    //查询圈子评论
    public static String queryComments4Page() {
        return OnAirConsts.publicUrl() + "api/xy/toCComment/v1/queryComments4Page" + OnAirConsts.faBuAppCode();
    }
    //动态管理
    public static String dynamicManagement() {
        // The dynamic and comment management calls share the v2 circleManage prefix, unlike
        // changeTop.
        return OnAirConsts.publicUrl() + "api/xy/circleManage/v2/dynamicManagement" + OnAirConsts.faBuAppCode();
    }
    //用户评论管理
    public static String commentManagement() {
        return OnAirConsts.publicUrl() + "api/xy/circleManage/v2/commentManagement" + OnAirConsts.faBuAppCode();
    }
    //获取我的圈子列表
    public static String countAllCirclesInfoNumByMemberId() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/countAllCirclesInfoNumByMemberId" + OnAirConsts.faBuAppCode();
    }
    //未处理邀请列表
    public static String countInvitesByMemberId() {
        return OnAirConsts.publicUrl() + "api/xy/circleMember/v1/countInvitesByMemberId" + OnAirConsts.faBuAppCode();
    }
    //根据用户id查询已关注频道接口
    public static String queryFollowByFansId() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryFollowByFansId" + OnAirConsts.faBuAppCode();
    }
    // 更新信息
    public static String updateFansById() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v4/updateFansById" + OnAirConsts.faBuAppCode();
    }
    // 审核评论接口updateComment
    public static String updateComment() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/updateComment" + OnAirConsts.faBuAppCode();
    }

    //批量删除动态
    public static String deleteManyContentView() {
        // Returns to the appCode() suffix, unlike the single-item delete calls above.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/deleteManyContentView" + OnAirConsts.appCode();
    }

    //更新个人信息
    public static String updateInfo() {
        // Differs from updateFansById(), which uses the v4 path and the faBuAppCode() suffix.
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/updateInfo" + OnAirConsts.appCode();
    }
}
