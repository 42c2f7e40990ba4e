/*
 * Groups an int type, one DynamicInfo content item and a list of MediaNumFocusInfo entries for a
 * media-number home page, with plain accessors and no checks.
 */
package com.evterio.medianumber.model;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.MediaNumFocusInfo;

import java.util.List;

/**
 * 媒体号主页内容类
 */
public class MediaNumModel {

    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int type;
    private DynamicInfo mediaContent;
    private List<MediaNumFocusInfo> focusMN;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DynamicInfo getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(DynamicInfo mediaContent) {
        this.mediaContent = mediaContent;
    }

    public List<MediaNumFocusInfo> getFocusMN() {
        return focusMN;
    }

    public void setFocusMN(List<MediaNumFocusInfo> focusMN) {
        this.focusMN = focusMN;
    }
}
