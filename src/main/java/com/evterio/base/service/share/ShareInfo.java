/*
 * Mutable share request read by IShare.share. By default the copy and report entries are shown and
 * delete is hidden, and the web, H5, dynamic and topic modes are off.
 */
package com.evterio.base.service.share;

/**
 * 如果网址分享 需要设置 isWebShare = true，pathUrl即为分享链接
 * usedId 分享时需要
 * imgUrl代表图标信息等
 */
public class ShareInfo {

    public String title;
    public String description;
    public String imgUrl;
    public String pathUrl;
    public boolean isWebShare = false;
    public boolean isH5Link = false;

    public String userId;
    public boolean copyShow = true;
    public boolean deleteShow = false;
    public boolean reportShow = true;
    public boolean isDynamic = false;
    public boolean isTopic = false;
}
