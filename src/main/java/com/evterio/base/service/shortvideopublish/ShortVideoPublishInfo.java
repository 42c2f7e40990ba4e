/*
 * LitePal-persisted record for a short video awaiting publication. It holds media paths, display
 * metadata and three progress flags, each exposed through a plain getter and setter. Changes live
 * only in memory until LitePal's save or update is called on the record.
 */
package com.evterio.base.service.shortvideopublish;

import org.litepal.crud.LitePalSupport;

/**
 * 待发布的短视频，保存在本地数据库中，发布完成后删除
 */
public class ShortVideoPublishInfo extends LitePalSupport {
    private String title;
    private String cover;
    private String videoPath;
    /**
     * Duration, width, height and size are kept as strings, so callers must convert them to
     * numbers before doing arithmetic or comparisons.
     */
    private String duration;
    private String width;
    private String height;
    private String videoSize;
    /**
     * The three flags start false on a new instance and change only through their setters. No
     * setter checks order, so the object itself does not enforce that the uploads finish before
     * publication is marked complete.
     */
    private boolean coverUploaded;
    private boolean videoUploaded;
    private boolean hasPublishComplete;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public boolean isCoverUploaded() {
        return coverUploaded;
    }

    public void setCoverUploaded(boolean coverUploaded) {
        this.coverUploaded = coverUploaded;
    }

    public boolean isVideoUploaded() {
        return videoUploaded;
    }

    public void setVideoUploaded(boolean videoUploaded) {
        this.videoUploaded = videoUploaded;
    }

    public boolean isHasPublishComplete() {
        return hasPublishComplete;
    }

    public void setHasPublishComplete(boolean hasPublishComplete) {
        this.hasPublishComplete = hasPublishComplete;
    }
}
