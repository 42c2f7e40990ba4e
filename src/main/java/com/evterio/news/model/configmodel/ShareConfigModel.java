package com.evterio.news.model.configmodel;

/**
 * 分享配置
 */
public class ShareConfigModel {

    private String shareTitleSwitch; // 分享标题开关
    private String shareTitle; // 分享标题
    private String shareDescSwitch; // 分享描述开关
    private String shareDesc; // 分享描述
    private String shareUrlSwitch; // 分享图标开关
    private String shareUrl; // 分享图标地址

    public String getShareTitleSwitch() {
        return shareTitleSwitch;
    }

    public void setShareTitleSwitch(String shareTitleSwitch) {
        this.shareTitleSwitch = shareTitleSwitch;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescSwitch() {
        return shareDescSwitch;
    }

    public void setShareDescSwitch(String shareDescSwitch) {
        this.shareDescSwitch = shareDescSwitch;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareUrlSwitch() {
        return shareUrlSwitch;
    }

    public void setShareUrlSwitch(String shareUrlSwitch) {
        this.shareUrlSwitch = shareUrlSwitch;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
