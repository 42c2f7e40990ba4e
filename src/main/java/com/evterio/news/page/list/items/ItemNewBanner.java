/*
 * Shows a list of NewBannerInfo entries in the BannerView carousel and opens the matching screen
 * when a slide is tapped. loadData stores the list and hands BannerView one thumbnail URL per
 * entry, in the same order. As a result, the slide index BannerView reports to its listener
 * callbacks is also an index into the stored list. itemOnClick picks a destination from the
 * entry's src and type fields, and currentSelect updates the caption and the position counter.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evterio.base.RippleApi;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.BannerView;

import java.util.List;

public class ItemNewBanner extends BannerView implements BannerView.BannerListener {

    private List<NewBannerInfo> newBannerInfos;

    public ItemNewBanner(Context context) {
        this(context, null);
    }

    public ItemNewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setListener(this);
    }

    /**
     * The list must be non-null because its size is read at once; it is kept for later lookups by
     * slide index.
     */
    public void loadData(List<NewBannerInfo> newBannerInfos) {
        this.newBannerInfos = newBannerInfos;
        parseData();
    }

    private void parseData() {
        String[] urls = new String[newBannerInfos.size()];
        for (int n = 0; n < urls.length; n++) {
            urls[n] = newBannerInfos.get(n).getThumbnail();
        }
        setBannerData(urls);
    }

    @Override
    public void itemOnClick(int currentIndex) {
        NewBannerInfo bannerInfo = newBannerInfos.get(currentIndex);
        String src = bannerInfo.getSrc();
        // src "1": a link to the special topic page opens the topic screen with the id taken from
        // the link's _id= parameter and an empty summary; no link opens the article by docid; any
        // other link opens in a web view.
        if ("1".equals(src)) {
            String srclink = bannerInfo.getSrclink();
            if (!TextUtils.isEmpty(srclink) && srclink.contains("special/special.html")) {
                String topicId = UtilsTools.decodeUrlInfo(srclink, "_id=");
                String topicName = bannerInfo.getTitle();
                String topicImg = bannerInfo.getThumbnail();
                TopicDetailActivity.launch(getContext(), topicId, topicName, "", topicImg,true);
            } else {
                String title = bannerInfo.getTitle();
                if (TextUtils.isEmpty(srclink)) {
                    String articleId = bannerInfo.getDocid();
                    JumpUtils.jumpDetailNew(getContext(), articleId);
                } else {
                    WebViewActivity.launch(getContext(), srclink, title);
                }
            }
        } else if ("2".equals(src)) {
            String type = bannerInfo.getType();
            String contentId = bannerInfo.get_id();
            if ("stream".equals(type)) {
                LiveDetailActivity.launch(getContext(), contentId);
            } else if ("H5".equals(type)) {
                String title = bannerInfo.getTitle();
                String h5Url = bannerInfo.getH5url();
                WebViewActivity.launch(getContext(), h5Url, title);
            } else if ("imgText".equals(type)) {
                LiveImageDetailActivity.launch(getContext(), contentId);
            }
        } else if ("3".equals(src)) {
            String outerUrl = bannerInfo.getOuterUrl();
            if (TextUtils.isEmpty(outerUrl)) {
                String topicId = bannerInfo.get_id();
                String topicName = bannerInfo.getTitle();
                String topicSummary = bannerInfo.getRemark();
                String topicImg = bannerInfo.getThumbnail();
                TopicDetailActivity.launch(getContext(), topicId, topicName, topicSummary, topicImg,true);
            } else {
                WebViewActivity.launch(getContext(), outerUrl, bannerInfo.getTitle());
            }
        } else if ("9".equals(src)) {
            WebViewActivity.launch(getContext(), bannerInfo.getOuterUrl(), bannerInfo.getTitle());
        }
    }

    @Override
    public void currentSelect(int currentIndex) {
        NewBannerInfo bannerInfo = newBannerInfos.get(currentIndex);
        if (bannerInfo != null) {
            bannerDesc.setText(bannerInfo.getTitle());
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            bannerDesc.setTextSize(fontSize);
            // The counter is 1-based over the inherited size: index 0 of 5 shows 1/5.
            indecatorText.setText((currentIndex + 1) + "/" + size);
        }
    }
}
