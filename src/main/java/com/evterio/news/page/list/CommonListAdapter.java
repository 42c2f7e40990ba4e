/*
 * Turns a list of Model objects into RecyclerView rows, with one custom item view for each integer
 * type from TypeConsts. getItemViewType reads the type from each model and onCreateViewHolder
 * builds the matching view. onBindViewHolder casts the holder's view back to that class and passes
 * it the part of the model it needs, often together with the channel name and position. The isFour
 * flag swaps the view used for MEDIA_NUM_TYPE. It must be set before rows are created, because
 * creation and binding both read it and the cast in binding has to match the class that was
 * created. Models come in through setModels, which appends once a list exists.
 */
package com.evterio.news.page.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.ItemArticlesListView;
import com.evterio.news.page.list.items.ItemBanner;
import com.evterio.news.page.list.items.ItemBigPicView;
import com.evterio.news.page.list.items.ItemCustomPicView;
import com.evterio.news.page.list.items.ItemH5LinkView;
import com.evterio.news.page.list.items.ItemHoriPicsView;
import com.evterio.news.page.list.items.ItemLeftTextRightPicView;
import com.evterio.news.page.list.items.ItemMediaNumberView;
import com.evterio.news.page.list.items.ItemNewBanner;
import com.evterio.news.page.list.items.ItemPicsCollectionView;
import com.evterio.news.page.list.items.ItemScrollNoticeView;
import com.evterio.news.page.list.items.ItemShortVideoView;
import com.evterio.news.page.list.items.ItemSmallPicsGovernmentView;
import com.evterio.news.page.list.items.ItemSmallPicsView;
import com.evterio.news.page.list.items.ItemSomePicsView;

import java.util.ArrayList;
import java.util.List;

public class CommonListAdapter extends RecyclerView.Adapter<CommonListAdapter.ViewHolder> {

    /**
     * Null until getModels or setModels first runs; getItemCount treats null as zero rows.
     */
    private List<Model> models;

    /**
     * Creates an empty list on first access, so callers can clear or iterate it without a null
     * check.
     */
    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first call keeps the caller's list object itself, so later changes to that list show up
     * here; once a list exists, each call appends to it. Example: a page of 10 followed by a page
     * of 8 gives 18 rows.
     */
    public void setModels(List<Model> models) {
        if(this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each case builds its view in code from the parent's context; types not listed fall
        // through to the default placeholder layout.
        View view = null;
        switch (viewType) {
            case TypeConsts.BANNER_TYPE:
                view = new ItemBanner(parent.getContext());
                break;
            case TypeConsts.CUSTOM_PIC_TYPE:
                view = new ItemCustomPicView(parent.getContext());
                break;

            case TypeConsts.SCROLL_NOTICE_TYPE:
                view = new ItemScrollNoticeView(parent.getContext());
                break;

            case TypeConsts.HORI_PICS_TYPE:
                view = new ItemHoriPicsView(parent.getContext());
                break;
            case TypeConsts.BIG_PIC_TYPE:
                view = new ItemBigPicView(parent.getContext());
                break;
            case TypeConsts.LEFT_TEXT_RIGHT_PIC_TYPE:
                view = new ItemLeftTextRightPicView(parent.getContext());
                break;
            case TypeConsts.SMALL_PICS_TYPE:
                view = new ItemSmallPicsView(parent.getContext());
                break;
            case TypeConsts.SOME_PICS_TYPE:
                view = new ItemSomePicsView(parent.getContext());
                break;
            // The older and newer collection type constants share one view, and so do the two
            // short-video constants below; onBindViewHolder groups them the same way.
            case TypeConsts.PICS_COLLECTION_TYPE:
            case TypeConsts.NEW_PICS_COLLECTION_TYPE:
                view = new ItemPicsCollectionView(parent.getContext());
                break;
            case TypeConsts.SHORT_VIDEO_TYPE:
            case TypeConsts.NEW_SHORT_VIDEO_TYPE:
                view = new ItemShortVideoView(parent.getContext());
                break;
            case TypeConsts.MEDIA_NUM_TYPE:
                // With isFour set, media-number rows use ItemSmallPicsGovernmentView instead of
                // ItemMediaNumberView.
                if (isFour) {
                    view = new ItemSmallPicsGovernmentView(parent.getContext());
                } else {
                    view = new ItemMediaNumberView(parent.getContext());
                }
                break;
            case TypeConsts.H5_LINK_TYPE:
                view = new ItemH5LinkView(parent.getContext());
                break;
            case TypeConsts.IMAGES_NEW_TYPE:
                view = new ItemNewBanner(parent.getContext());
                break;
            case TypeConsts.ARTICLE_LIST_TYPE:
                view = new ItemArticlesListView(parent.getContext());
                break;
            default:
                // Inflated with a null parent, so layout params from the XML root are not applied;
                // onBindViewHolder leaves these rows unbound.
                view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_none, null);
                break;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads models directly rather than through getModels; binding only happens when
        // getItemCount is above zero, which requires a non-null list.
        Model model = models.get(position);
        String src = model.getSrc();
        String channelName = model.getChannelName();
        // Switches on the holder's view type, which came from getItemViewType, so each cast below
        // matches the class built in onCreateViewHolder for that type.
        switch (holder.getItemViewType()) {
            case TypeConsts.LEFT_TEXT_RIGHT_PIC_TYPE:
                ItemLeftTextRightPicView itemLeftTextRightPicView = (ItemLeftTextRightPicView) holder.itemView;
                itemLeftTextRightPicView.setData(model.getArticleModel(), position);
                itemLeftTextRightPicView.setChannelName(channelName, position);
                break;
            case TypeConsts.HORI_PICS_TYPE:
                ItemHoriPicsView itemHoriPicsView = (ItemHoriPicsView) holder.itemView;
                itemHoriPicsView.setSrc(src);
                // src picks the data source: "3" binds the topic results and any other value binds
                // the live results, after setSrc has given the view the same value.
                if ("3".equals(src)) {
                    itemHoriPicsView.setTopicData(model.getTopicModel().getResults());
                } else {
                    itemHoriPicsView.setLiveData(model.getLiveModel().getResults());
                }
                itemHoriPicsView.setChannelName(channelName, position);
                break;
            case TypeConsts.BANNER_TYPE:
                ArticleInfoModel infoModel = model.getBanners();
                ItemBanner itemBanner = (ItemBanner) holder.itemView;
                // When getBanners is null, the banner view is neither loaded nor given a channel
                // name.
                if (infoModel != null) {
                    itemBanner.loadData(infoModel.getResults());
                    itemBanner.setChannelName(channelName);
                }
                break;
            case TypeConsts.IMAGES_NEW_TYPE:
                ItemNewBanner itemNewBannerView = (ItemNewBanner) holder.itemView;
                itemNewBannerView.loadData(model.getNewBannerInfos());
                break;
            case TypeConsts.CUSTOM_PIC_TYPE:
                ItemCustomPicView itemCustomPicView = (ItemCustomPicView) holder.itemView;
                itemCustomPicView.setCustomPic(model.getCustomPicModel(), position);
                itemCustomPicView.setChannelName(channelName);
                break;
            case TypeConsts.SCROLL_NOTICE_TYPE:
                ItemScrollNoticeView itemScrollNoticeView = (ItemScrollNoticeView) holder.itemView;
                List<String> notices = new ArrayList<>();
                itemScrollNoticeView.setSrc(src);
                // "1" binds the result list of the article-based notice model; any other src binds
                // the text notice model directly.
                if ("1".equals(src)) {
                    itemScrollNoticeView.setNotices(model.getScrollNoticeArticleModel().getResults());
                } else {
                    itemScrollNoticeView.setNotices(model.getScrollNoticeTextModel());
                }
                itemScrollNoticeView.setChannelName(channelName, position);
                break;
            case TypeConsts.SOME_PICS_TYPE:
                ItemSomePicsView itemSomePicsView = (ItemSomePicsView) holder.itemView;
                itemSomePicsView.setData(model.getArticleModel());
                break;
            case TypeConsts.SMALL_PICS_TYPE:
                ItemSmallPicsView itemSmallPicsView = (ItemSmallPicsView) holder.itemView;
                // Small-picture rows, like H5 link rows, receive the whole Model rather than one
                // sub-model.
                itemSmallPicsView.setData(model);
                break;
            case TypeConsts.BIG_PIC_TYPE:
                ItemBigPicView itemBigPicView = (ItemBigPicView) holder.itemView;
                itemBigPicView.setSrc(src);
                if ("3".equals(src)) {
                    itemBigPicView.setTopicData(model.getTopicInfoModel(), position);
                } else {
                    itemBigPicView.setLiveData(model.getLiveInfoModel(), position);
                }
                break;
            case TypeConsts.ARTICLE_LIST_TYPE:
                ItemArticlesListView itemArticlesListView = (ItemArticlesListView) holder.itemView;
                itemArticlesListView.setData(model.getArticlesListInfo(), position);
                break;
            case TypeConsts.MEDIA_NUM_TYPE:
                // This check must agree with the isFour branch in onCreateViewHolder, or the cast
                // to the other view class would throw ClassCastException.
                if (isFour) {
                    ItemSmallPicsGovernmentView itemSmallPicsGovernmentView = (ItemSmallPicsGovernmentView) holder.itemView;
                    itemSmallPicsGovernmentView.setData(model);
                } else {
                    ItemMediaNumberView itemMediaNumberView = (ItemMediaNumberView) holder.itemView;
                    itemMediaNumberView.setData(model, position);
                }
                break;
            case TypeConsts.SHORT_VIDEO_TYPE:
            case TypeConsts.NEW_SHORT_VIDEO_TYPE:
                ItemShortVideoView itemShortVideoView = (ItemShortVideoView) holder.itemView;
                itemShortVideoView.setData(model.getShortVideoInfoModel(), position);
                itemShortVideoView.setChannelName(channelName, position);
                break;
            case TypeConsts.PICS_COLLECTION_TYPE:
            case TypeConsts.NEW_PICS_COLLECTION_TYPE:
                ItemPicsCollectionView mItemImgTextView = (ItemPicsCollectionView) holder.itemView;
                mItemImgTextView.setData(model.getPicsCollectionInfo(), position);
                mItemImgTextView.setChannelName(channelName, position);
                break;
            case TypeConsts.H5_LINK_TYPE:
                ItemH5LinkView itemH5LinkView = (ItemH5LinkView) holder.itemView;
                itemH5LinkView.setData(model);
                break;

            default:
                break;
        }


    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 when there is no list; getItemCount reports 0 in that case, so no position is
        // ever bound.
        if (models != null) {
            return models.get(position).getType();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
        }

    }


    /**
     * Set through setIsFour before the adapter is returned to the RecyclerView; CommonListFragment
     * derives it from its channel.
     */
    private boolean isFour;

    public void setIsFour(boolean isFour) {
        this.isFour = isFour;
    }


}
