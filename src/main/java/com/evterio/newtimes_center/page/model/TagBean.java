/*
 * Pairs a tag label with an int that NewTimesTagAdapter passes to setImageResource, so the int
 * must be a drawable resource id. Both fields can be changed after construction.
 */
package com.evterio.newtimes_center.page.model;

public class TagBean {
    private String tvTag;
    private int bitmap;

    public TagBean(String tvTag, int bitmap){
        this.tvTag=tvTag;
        this.bitmap=bitmap;
    }

    public String getTvTag() {
        return tvTag;
    }

    public void setTvTag(String tvTag) {
        this.tvTag = tvTag;
    }

    public int getBitmap() {
        return bitmap;
    }

    public void setBitmap(int bitmap) {
        this.bitmap = bitmap;
    }

}
