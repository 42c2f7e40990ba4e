/*
 * Describes one live broadcast as received: identity, schedule, addresses for stream, TV, radio or
 * web playback, and which tabs the room offers. Three nested holders group the comment settings,
 * the view-count display settings and the list of camera positions. The outer object only stores
 * references to them, so each may be null when absent. All fields use plain getters and setters
 * with no validation or derived values.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * 直播信息
 */
public class LiveInfoModel {

    private String _id; // 直播id
    /**
     * Type is a free string whose known values are stream, imgText and H5. Code that branches on
     * it should also handle unknown values and null.
     */
    private String type; // 直播类型 stream/imgText/H5
    private String name; // 名称
    private String roomName; // 直播间名称
    private String desc; // 简介
    private String listImg; // 列表图
    /**
     * Start and end times are raw strings, not parsed dates, so comparisons need parsing first.
     */
    private String startTime; // 开始时间
    private String endTime; // 结束时间
    /**
     * Raw count as an int. The rules for displaying it are stored in viewSet, and this class does
     * not apply them.
     */
    private int viewCount; // 浏览数
    private String h5url; // h5地址
    private String companyId; // 租户id
    private String cuserId; // 创建人id
    private String cuserName; // 创建人
    private String videoUrl; // 电视直播地址
    private String thumbUrl; // 电视/广播封面
    private String radioUrl; // 广播地址
    /**
     * Each entry names a tab: imgText, comment, review or hotSell. The order and which entries are
     * present are taken as given; nothing here sorts or deduplicates them.
     */
    private List<String> menu; // 菜单：imgText/comment/review/hotSell
    /**
     * The nested settings objects stay null if the source data omits them, so read them
     * null-safely.
     */
    private CommentConfigBean commentConfig; // 评论配置
    private ViewSetBean viewSet; // 浏览数配置
    /**
     * Camera positions for the broadcast; each carries its own stream and replay address plus a
     * selected flag.
     */
    private List<LivesBean> lives; // 机位列表

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getListImg() {
        return listImg;
    }

    public void setListImg(String listImg) {
        this.listImg = listImg;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCuserName() {
        return cuserName;
    }

    public void setCuserName(String cuserName) {
        this.cuserName = cuserName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    public List<String> getMenu() {
        return menu;
    }

    public void setMenu(List<String> menu) {
        this.menu = menu;
    }

    public CommentConfigBean getCommentConfig() {
        return commentConfig;
    }

    public void setCommentConfig(CommentConfigBean commentConfig) {
        this.commentConfig = commentConfig;
    }

    public ViewSetBean getViewSet() {
        return viewSet;
    }

    public void setViewSet(ViewSetBean viewSet) {
        this.viewSet = viewSet;
    }

    public List<LivesBean> getLives() {
        return lives;
    }

    public void setLives(List<LivesBean> lives) {
        this.lives = lives;
    }

    /**
     * 评论配置
     */
    public static class CommentConfigBean {
        /**
         * Comment state is a string, and no fixed set of values is enforced here.
         */
        private String state; // 评论状态

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

    }

    /**
     * 浏览数显示配置
     */
    public static class ViewSetBean {
        /**
         * Both view-count settings are strings, so the show flag must be compared and the base
         * parsed before use. A non-numeric base would fail an integer parse.
         */
        private String pvShow; // 是否显示浏览数
        private String pvBase; // 浏览数基数

        public String getPvShow() {
            return pvShow;
        }

        public void setPvShow(String pvShow) {
            this.pvShow = pvShow;
        }

        public String getPvBase() {
            return pvBase;
        }

        public void setPvBase(String pvBase) {
            this.pvBase = pvBase;
        }

    }

    /**
     * 直播机位
     */
    public static class LivesBean {
        private String name; // 机位名称
        private String thumbnail; // 封面
        private String stream; // 直播流地址
        /**
         * Replay address for this camera position, separate from the live stream address above.
         */
        private String backUrl; // 回看地址
        /**
         * Defaults to false. Nothing in this class keeps only one position selected, so whoever
         * sets it must clear the others.
         */
        private boolean selected; // 是否选中

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public void setBackUrl(String backUrl) {
            this.backUrl = backUrl;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

    }
}
