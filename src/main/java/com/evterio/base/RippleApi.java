/*
 * Holds one eagerly created, process-wide object that every page can reach. It stores the
 * Application and app name set by init, a shared CardFactory, a default image, the music
 * PlayService and many plain fields that one page writes and another reads later. No accessor is
 * synchronized, so fields are read and written as plain values on whatever thread calls them. init
 * must run before getContext, and before getSystemDCIM takes its fallback branches, because
 * context stays null until then.
 */
package com.evterio.base;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.ui.presenter.CardFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * 全局入口：保存应用上下文和各页面共享的运行状态
 */
public class RippleApi {
    /**
     * Built when the class loads, so getInstance needs no locking and returns the same object on
     * every call.
     */
    private static final RippleApi INSTANCE = new RippleApi();

    private Application context;
    private String appName;
    /**
     * Starts true and no method in this class writes it, so isDebug returns true here.
     */
    private boolean debug = true;
    private final CardFactory cardFactory = new CardFactory();
    private Drawable baseDefaultImg;
    private PlayService playService;
    /**
     * Starts at 17; setCurrentFontSize stores any int without a range check.
     */
    private int currentFontSize = 17;
    private boolean fontSizeChange;
    /**
     * Starts as "yes" until setCommentType replaces it; null is accepted too.
     */
    private String commentType = "yes";
    private int tabPosition;
    private String tabTitle;
    /**
     * Null until set; setMovedList keeps the caller's list reference and getMovedList hands back
     * that same list, so changes on either side are shared.
     */
    private ArrayList<ChannelItem> movedList;
    private long playIntervalTime;
    private String playBackDate;
    private String backId;
    private String playUrl;
    private int playPosition;
    private boolean live;
    private boolean playing;
    private boolean playBy4G;

    private RippleApi() {
    }

    public static RippleApi getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces both values on each call; getContext returns the Application stored here.
     */
    public void init(Application application, String appName) {
        this.context = application;
        this.appName = appName;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAppName() {
        return appName;
    }

    public CardFactory getCardFactory() {
        return cardFactory;
    }

    public Drawable getBaseDefaultImg() {
        return baseDefaultImg;
    }

    public void saveBaseDefaultImgDrawable(Drawable drawable) {
        this.baseDefaultImg = drawable;
    }

    /**
     * 相册目录，以"/"结尾
     */
    public String getSystemDCIM() {
        // Tries the public DCIM directory first, then the app's external DCIM directory, then the
        // internal files directory; each later step runs only when the earlier one gave null.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (dir == null) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The result of mkdirs is not checked, so the path is returned whether the directory
        // already existed, was created or could not be made.
        dir.mkdirs();
        // The trailing slash lets callers append a file name directly, for example the returned
        // path plus "a.jpg".
        return dir.getAbsolutePath() + "/";
    }

    public PlayService getPlayService() {
        return playService;
    }

    public void setPlayService(PlayService playService) {
        this.playService = playService;
    }

    public int getCurrentFontSize() {
        return currentFontSize;
    }

    public void setCurrentFontSize(int currentFontSize) {
        this.currentFontSize = currentFontSize;
    }

    public boolean isFontSizeChange() {
        return fontSizeChange;
    }

    public void setFontSizeChange(boolean fontSizeChange) {
        this.fontSizeChange = fontSizeChange;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public ArrayList<ChannelItem> getMovedList() {
        return movedList;
    }

    public void setMovedList(ArrayList<ChannelItem> movedList) {
        this.movedList = movedList;
    }

    public long getPlayIntervalTime() {
        return playIntervalTime;
    }

    public void setPlayIntervalTime(long playIntervalTime) {
        this.playIntervalTime = playIntervalTime;
    }

    public String getPlayBackDate() {
        return playBackDate;
    }

    public void setPlayBackDate(String playBackDate) {
        this.playBackDate = playBackDate;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlayBy4G() {
        return playBy4G;
    }

    public void setPlayBy4G(boolean playBy4G) {
        this.playBy4G = playBy4G;
    }

}
