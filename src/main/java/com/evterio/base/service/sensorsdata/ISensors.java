package com.evterio.base.service.sensorsdata;

public interface ISensors {

    //页面浏览:直播
    void watchLive(String id, String title);

    //页面浏览:视频,校园会，看点，地方频道的
    void watchVideo(String id, String title, String fid, String fName, String type);

    //页面浏览:新闻
    void readNews(String id, String title, String fid, String fName);
    /*
    点击发现栏目
    column_id：栏目ID
    column_name：栏目名称
    */
    void clickFindColumn(String columnId, String columnName);

    /*
    *切换栏目(主导航栏目)
    column_id：栏目ID
    column_index：栏目位置 Int 多个首页，多个tab栏，column_index统一单独计数
    * */
    void clickMainColumn(String columnId, int columnIndex);

    /*
    切换栏目（推荐导航栏目）
    column_id：栏目ID
    column_index：栏目位置 Int 多个首页，多个tab栏，column_index统一单独计数
    * */
    void clickRecommendColumn(String columnId, int columnIndex);

    /**
     * 点击地区
     */
    void clickArea(String areaName);

    /**
     * 点击政务服务列表
     */
    void clickGovernment(String id);

    /**
     * search 搜索
     * keywords String 搜索关键词
     * resultcounts	Int 搜索结果数量
     */
    void search(String keywords, int resultcounts);

    /**
     * login_type	String	登录方式：QQ、Sinaweibo、Wechat、Phone_number、Account
     */
    void loginType(String loginType);

    /**
     * register_type	String	注册方式：Phone_number
     **/
    void register(String registerType);

    /**
     * share Share 分享
     * share_type：分享方式：QQ、微信、朋友圈、微博、短信
     */
    void share(String shareType);
}
