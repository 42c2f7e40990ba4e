/*
 * Holds one page-configuration record as plain mutable state: scalar settings kept as strings, a
 * long order value, and nested beans for logo, app download, comment, detail-page, welcome,
 * navigation and share settings. Every member is a private field with a public getter and setter
 * that read or write it directly, with no validation, defaulting or copying. A new instance starts
 * with every reference null and order at 0, so callers must null-check a nested bean before
 * reading its settings.
 */
package com.evterio.news.model.configmodel;

import com.evterio.lingchuan.model.AppDownloadMapBean;
import com.evterio.lingchuan.model.CommentBean;
import com.evterio.lingchuan.model.LogoBean;
import com.evterio.lingchuan.model.WelcomeModel;

/**
 * 页面的信息配置model
 */
public class ConfigModel {

    /**
     * The accessor pair is named get_id/set_id, so under JavaBeans naming the property is "_id",
     * matching the field.
     */
    private String _id; // 配置id
    private String serviceCode; // 租户code
    private String companyId; // 租户id
    private String productId; // 产品id
    private String browserTitle; // 页面title
    private String appCode; // appCode
    private String loadingGif; // 页面渐隐gif路径
    private String componentAppId; // 组件appid
    /**
     * Kept as a string, not a boolean; this class neither interprets nor normalizes its value.
     */
    private String isDel; // 是否删除
    private String baseMap; // 底图
    private String uuserId; // 用户id
    private String cuserId; // 用户id
    /**
     * Creation and update times are stored as strings and never parsed here, so any format check,
     * comparison or ordering is left to whoever reads the value.
     */
    private String ctime; // 创建时间
    private String utime; // 更新时间
    private String color; // 皮肤颜色


    /**
     * The nested beans are held by reference: a getter returns the same instance that was set, so
     * changes made through it are seen by every holder of this model.
     */
    private LogoBean logo; // logo相关信息
    private AppDownloadMapBean appDownloadMap; // app下载相关信息
    private CommentBean comment;  // 评论相关信息
    private DocDetailPageBean docDetailPage; // 内容详情相关信息
    private WelcomeModel welcomePage; // 欢迎
    /**
     * Its show and upglide flags are strings inside NavigationBarBean and can only be read after
     * this reference is checked for null.
     */
    private NavigationBarBean navigationBar; // 导航，混合化
    /**分享*/
    private ShareConfigModel share;
    /**
     * Primitive long, so an unset order reads as 0 rather than null; callers cannot tell a missing
     * value from an explicit zero.
     */
    private long order;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUuserId() {
        return uuserId;
    }

    public void setUuserId(String uuserId) {
        this.uuserId = uuserId;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public NavigationBarBean getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(NavigationBarBean navigationBar) {
        this.navigationBar = navigationBar;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public WelcomeModel getWelcomePage() {
        return welcomePage;
    }

    public void setWelcomePage(WelcomeModel welcomePage) {
        this.welcomePage = welcomePage;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBrowserTitle() {
        return browserTitle;
    }

    public void setBrowserTitle(String browserTitle) {
        this.browserTitle = browserTitle;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getLoadingGif() {
        return loadingGif;
    }

    public void setLoadingGif(String loadingGif) {
        this.loadingGif = loadingGif;
    }

    public String getComponentAppId() {
        return componentAppId;
    }

    public void setComponentAppId(String componentAppId) {
        this.componentAppId = componentAppId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getBaseMap() {
        return baseMap;
    }

    public void setBaseMap(String baseMap) {
        this.baseMap = baseMap;
    }

    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    public AppDownloadMapBean getAppDownloadMap() {
        return appDownloadMap;
    }

    public void setAppDownloadMap(AppDownloadMapBean appDownloadMap) {
        this.appDownloadMap = appDownloadMap;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    /**
     * Returns null unless setDocDetailPage was called; once a bean is set, its relatedNum reads 0
     * if it was never filled.
     */
    public DocDetailPageBean getDocDetailPage() {
        return docDetailPage;
    }

    public void setDocDetailPage(DocDetailPageBean docDetailPage) {
        this.docDetailPage = docDetailPage;
    }

    public ShareConfigModel getShare() {
        return share;
    }

    public void setShare(ShareConfigModel share) {
        this.share = share;
    }
}
