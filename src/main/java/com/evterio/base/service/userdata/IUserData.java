package com.evterio.base.service.userdata;

/**
 * @desc：用户数据,不要在activity中频繁调用
 **/
public interface IUserData {
    /**
     * 用户是否登录
     *
     * @return true 已登录, false 未登录
     */
    boolean isLogined();
    /**
     * @return 用户的身份(15-管理员, 可读写, 14-账号, 只读, 13-测试账号, 可读写, 12-临时账号, 只读, 11-锁定账号, 只读)
     */
    int getIdentity();

    /**
     * @return 用户是否为管理员
     */
    boolean isAdmin();

    /**
     * @return 用户id
     */
    String getUserId();

    /**
     * @return 用户呢称
     */
    String getNickName();

    /**
     * @return 用户头像
     */
    String getUserHead();

    /**
     * @return 用户性别
     */
    String getSexy();

    String getBirthday();

    /**
     * @return 用户电话号
     */
    String getPhoneNum();

    /**
     * @return 用户邮箱地址
     */
    String getEmail();

    String getDesc();

    /**
     * @return 用户等级，增加用户经验值时会升级，如果用户等级达到4级，登录时调用这个方法需要更新用户等级
     */
    String getLevel();

    /**
     * @return 组织用户的等级，也就是组织在云聚平台的等级
     */
    String getClueLevel();

    /**
     * @return 第三方登陆信息，如果需要获取第三方的openid等信息，从此处获取
     */
    String getWXLoginInfo();

    String getSinaLoginInfo();

    String getQQLoginInfo();


    /**
     * 用户退出登录
     */
    void loginOut();

    /**
     * @desc 更新第三方用户信息
     */
    void updateUserInfo();


    void querySpeakStatus(CallBack callBack);
}
