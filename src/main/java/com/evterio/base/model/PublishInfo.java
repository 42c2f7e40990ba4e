/*
 * Mutable holder for everything a publish flow carries: an enum type, an int publishType, a list
 * of source strings, plain and HTML content, and assorted ids, paths and flags. Every field is
 * private, with a plain getter and setter and no validation. Values start as null, or 0 for
 * publishType, until they are set.
 */
package com.evterio.base.model;

import java.util.List;


/**
 * 发布内容：视频或图文
 */
public class PublishInfo {
    /**
     * The enum is stored in type independently of the int publishType; nothing here keeps the two
     * in step.
     */
    public enum PublishType {
        VIDEO,
        IMAGES
    }

    private PublishType type;
    /**
     * Int code separate from the enum field; the class attaches no meaning to its values.
     */
    private int publishType;
    /**
     * The setter stores the list reference as given, so later changes by the caller show through
     * the getter.
     */
    private List<String> source;
    private String id;
    private String title;
    private String content;
    /**
     * Stored alongside the plain content; setting one does not update the other.
     */
    private String contentHtml;
    private String src;
    /**
     * Kept as a string, not a boolean, and not interpreted by this class.
     */
    private String isCache;
    private String commentType;
    /**
     * A local path string separate from src and imgPath; each is set on its own.
     */
    private String videoLocalPath;
    private String moduleNamePinyin;
    private String locationAddress;
    private String pageType;
    private String imgPath;
    private String parentId;
    private String userId;

    public PublishType getType() {
        return type;
    }

    public void setType(PublishType type) {
        this.type = type;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public List<String> getSource() {
        return source;
    }

    public void setSource(List<String> source) {
        this.source = source;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public void setContentHtml(String contentHtml) {
        this.contentHtml = contentHtml;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getIsCache() {
        return isCache;
    }

    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getModuleNamePinyin() {
        return moduleNamePinyin;
    }

    public void setModuleNamePinyin(String moduleNamePinyin) {
        this.moduleNamePinyin = moduleNamePinyin;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
