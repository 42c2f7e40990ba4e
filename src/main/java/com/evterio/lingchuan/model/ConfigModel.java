/*
 * Plain data holder for an app's configuration, with getters and setters and no logic. It holds
 * ids, service and app codes, titles and times, all as strings, plus nested beans for download
 * map, comment, navigation bar, welcome page, logo and share settings. Only ShareBean is defined
 * here; the other nested types live elsewhere. No field has a default except order, so any value
 * that was never set reads back as null, or 0 for order.
 */
package com.evterio.lingchuan.model;

public class ConfigModel {
    /**
     * Reached through get_id and set_id, which keep the underscore in their names.
     */
    private String _id;
    /**
     * 服务code
     */
    private String serviceCode;
    /**
     * 公司id
     */
    private String companyId;
    /**
     * 产品ID
     */
    private String productId;

    /**
     * 浏览器的标题
     */
    private String browserTitle;
    /**
     * Kept as a plain string; nothing in this class reads or checks it.
     */
    private String uuserId;
    private String cuserId;
    /**
     * 小程序更新时间
     */
    private String utime;
    /**
     * Stored and returned unchanged, like every other string field here.
     */
    private String baseMap;
    /**
     * 小程序创建时间
     */
    private String ctime;
    /**
     * 小程序的code
     */
    private String appCode;
    /**
     * 加载中的GIF地址
     */
    private String loadingGif;
    private String componentAppId;
    /**
     * 是否删除
     */
    private String isDel;
    /**
     * Nested bean whose type is not declared in this file; it stays null until set.
     */
    private AppDownloadMapBean appDownloadMap;
    /**
     * 评论
     */
    private CommentBean comment;
    /**
     * A primitive long, so it reads 0 when no value was set, not null.
     */
    private long order;
    /**
     * 导航栏
     */
    private NavigationBarBean navigationBar;

    /**
     * Typed as WelcomeModel, not as a Bean nested in this class.
     */
    private WelcomeModel welcomePage;
    private LogoBean logo;
    /**
     * 小程序颜色设置
     */
    private String color;

    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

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

    public void set_id(String id) {
        this._id = id;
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
     * Share settings. Each shown value (title, description, URL) has a matching Switch field, and
     * both are plain strings. Nothing here links a switch to its value, so callers decide whether
     * a switch lets its value be used.
     */
    public static class ShareBean {

        private String shareDesc;
        /**
         * Paired with shareTitle; it is held as a string, not a boolean.
         */
        private String shareTitleSwitch;
        private String shareDescSwitch;
        /**
         * Paired with shareUrlSwitch; it is stored as given, with no URL checks.
         */
        private String shareUrl;
        private String shareUrlSwitch;
        private String shareTitle;

        public String getShareDesc() {
            return shareDesc;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public String getShareTitleSwitch() {
            return shareTitleSwitch;
        }

        public void setShareTitleSwitch(String shareTitleSwitch) {
            this.shareTitleSwitch = shareTitleSwitch;
        }

        public String getShareDescSwitch() {
            return shareDescSwitch;
        }

        public void setShareDescSwitch(String shareDescSwitch) {
            this.shareDescSwitch = shareDescSwitch;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareUrlSwitch() {
            return shareUrlSwitch;
        }

        public void setShareUrlSwitch(String shareUrlSwitch) {
            this.shareUrlSwitch = shareUrlSwitch;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }
    }
}
