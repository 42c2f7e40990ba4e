/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a small working replacement written for
 * this app; not the library's code.
 */
package com.shuyu.gsyvideoplayer.model;

/**
 * One player option (category, name, value), as ijkplayer takes them. The MediaPlayer backend of
 * this stand-in keeps the list but has no such options to apply.
 */
public class VideoOptionModel {
    private final int category;
    private final String name;
    private final int valueInt;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueInt = value;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getValueInt() {
        return valueInt;
    }

    @Override
    public String toString() {
        return "VideoOptionModel{" + category + ", " + name + "=" + valueInt + "}";
    }
}
