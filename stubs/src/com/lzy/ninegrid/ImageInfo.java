/*
 * Stand-in for NineGridView (com.lzy.widget:ninegridview): a small working replacement written for
 * this app; not the library's code.
 */
package com.lzy.ninegrid;

import java.io.Serializable;

/** One picture of a grid: the thumbnail shown in the grid and the big image shown in the preview. */
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    @Override
    public String toString() {
        return "ImageInfo{thumbnailUrl=" + thumbnailUrl + ", bigImageUrl=" + bigImageUrl + "}";
    }
}
