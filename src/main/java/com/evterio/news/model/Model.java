/*
 * Aggregates one content item: an int type, a few strings and a count, plus one slot for each kind
 * of content object such as articles, topics, lives, short videos, notices, picture collections,
 * media accounts, links and banners. Nothing in the class links the type value to which slot is
 * filled, so any slot can be null and a reader must check the one it needs. subModels lets a Model
 * hold further Models, giving a tree. Accessors only get and set fields, with no validation.
 */
package com.evterio.news.model;

import java.util.List;

public class Model {
    /**
     * Typed ArticleInfo although its accessors are named getArticleModel and setArticleModel.
     */
    private ArticleInfo articleModel;
    private LiveModel liveModel;
    private TopicModel topicModel;
    private String src;
    /**
     * Defaults to 0 when never set; no code here checks it against the populated slots, so a
     * consumer choosing a layout by type must still null-check the matching slot.
     */
    private int type;
    private TopicInfoModel topicInfoModel;
    private LiveInfoModel liveInfoModel;
    /**
     * Nested Models of the same class; null unless set, and nothing here stops a Model from
     * appearing inside its own list, so recursion over it relies on the data forming a tree.
     */
    private List<Model> subModels;
    /**
     * Despite the plural name this holds a single ArticleInfoModel, not a list; the list-typed
     * banners are in newBannerInfos.
     */
    private ArticleInfoModel banners;
    private String channelName;
    /**
     * Separate from the viewCount held inside TopicInfoModel; neither is copied to the other here.
     */
    private int viewCount;
    private ScrollNoticeTextModel scrollNoticeTextModel; //文字滚动
    private ShortVideoInfoModel shortVideoInfoModel;
    private ScrollNoticeArticleModel scrollNoticeArticleModel;
    private CustomPicModel customPicModel;
    private PicsCollectionInfo picsCollectionInfo;
    private MediaNumInfo mediaNumInfo;
    private String moduleName;
    private H5LinkInfo h5LinkInfo;
    private ArticlesListInfo articlesListInfo;
    /**
     * Declared without private, so code in the same package can read or replace this list directly
     * as well as through its accessors.
     */
    List<NewBannerInfo> newBannerInfos;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public H5LinkInfo getH5LinkInfo() {
        return h5LinkInfo;
    }

    public void setH5LinkInfo(H5LinkInfo h5LinkInfo) {
        this.h5LinkInfo = h5LinkInfo;
    }

    public List<NewBannerInfo> getNewBannerInfos() {
        return newBannerInfos;
    }

    public void setNewBannerInfos(List<NewBannerInfo> newBannerInfos) {
        this.newBannerInfos = newBannerInfos;
    }

    public ArticlesListInfo getArticlesListInfo() {
        return articlesListInfo;
    }

    public void setArticlesListInfo(ArticlesListInfo articlesListInfo) {
        this.articlesListInfo = articlesListInfo;
    }

    public PicsCollectionInfo getPicsCollectionInfo() {
        return picsCollectionInfo;
    }

    public void setPicsCollectionInfo(PicsCollectionInfo picsCollectionInfo) {
        this.picsCollectionInfo = picsCollectionInfo;
    }

    public MediaNumInfo getMediaNumInfo() {
        return mediaNumInfo;
    }

    public void setMediaNumInfo(MediaNumInfo mediaNumInfo) {
        this.mediaNumInfo = mediaNumInfo;
    }

    public List<Model> getSubModels() {
        return subModels;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setSubModels(List<Model> subModels) {
        this.subModels = subModels;
    }



    public TopicInfoModel getTopicInfoModel() {
        return topicInfoModel;
    }

    public void setTopicInfoModel(TopicInfoModel topicInfoModel) {
        this.topicInfoModel = topicInfoModel;
    }

    public LiveInfoModel getLiveInfoModel() {
        return liveInfoModel;
    }

    public void setLiveInfoModel(LiveInfoModel liveInfoModel) {
        this.liveInfoModel = liveInfoModel;
    }

    public TopicModel getTopicModel() {
        return topicModel;
    }

    public void setTopicModel(TopicModel topicModel) {
        this.topicModel = topicModel;
    }

    public LiveModel getLiveModel() {
        return liveModel;
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public ScrollNoticeTextModel getScrollNoticeTextModel() {
        return scrollNoticeTextModel;
    }

    public void setScrollNoticeTextModel(ScrollNoticeTextModel scrollNoticeTextModel) {
        this.scrollNoticeTextModel = scrollNoticeTextModel;
    }

    public ArticleInfo getArticleModel() {
        return articleModel;
    }

    public void setArticleModel(ArticleInfo articleModel) {
        this.articleModel = articleModel;
    }

    public ShortVideoInfoModel getShortVideoInfoModel() {
        return shortVideoInfoModel;
    }

    public void setShortVideoInfoModel(ShortVideoInfoModel shortVideoInfoModel) {
        this.shortVideoInfoModel = shortVideoInfoModel;
    }

    public ScrollNoticeArticleModel getScrollNoticeArticleModel() {
        return scrollNoticeArticleModel;
    }

    public void setScrollNoticeArticleModel(ScrollNoticeArticleModel scrollNoticeArticleModel) {
        this.scrollNoticeArticleModel = scrollNoticeArticleModel;
    }

    public CustomPicModel getCustomPicModel() {
        return customPicModel;
    }

    public void setCustomPicModel(CustomPicModel customPicModel) {
        this.customPicModel = customPicModel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArticleInfoModel getBanners() {
        return banners;
    }

    public void setBanners(ArticleInfoModel banners) {
        this.banners = banners;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
