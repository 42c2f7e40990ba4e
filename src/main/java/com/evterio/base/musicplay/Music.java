/*
 * Describes one playable audio item: its Type, id, title, media path and cover path, all set
 * through plain setters. PlayService uses only the path to play it and keeps the object as the
 * current item. A null or empty path makes play stop after resetting the player, without starting
 * playback.
 */
package com.evterio.base.musicplay;

/**
 * 播放的音频
 */
public class Music {
    public enum Type {
        NEWS,
        LIVE
    }

    private Type type;
    private String id;
    private String title;
    private String path;
    private String coverPath;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
