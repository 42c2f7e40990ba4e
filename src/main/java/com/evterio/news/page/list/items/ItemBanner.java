/*
 * Shows a list of articles as a banner carousel and handles its selection and click callbacks.
 * loadData stores the list and hands the inherited BannerView an array of thumbnail URLs in the
 * same order, so every position the banner reports indexes straight into that list. A click opens
 * a topic page, a detail page or a web page depending on the article's srclink.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evterio.base.RippleApi;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.BannerView;

import java.util.List;

public class ItemBanner extends BannerView implements BannerView.BannerListener {
    private List<ArticleInfo> bannerbeanList;
    private String channelName;
    public ItemBanner(Context context) {
        this(context, null);
    }

    public ItemBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setListener(this);
    }

    public void loadData(List<ArticleInfo> bannerbeans) {
        this.bannerbeanList = bannerbeans;
        parseData();
    }

    /**
     * loadData needs a non-null list, because its size is read here; an empty list yields a
     * zero-length URL array.
     */
    private void parseData() {
        String bannerUrls[] = new String[bannerbeanList.size()];
        for (int i = 0; i < bannerUrls.length; i++) {
            bannerUrls[i] = bannerbeanList.get(i).getThumbnail();
        }
        setBannerData(bannerUrls);
    }

    @Override
    public void itemOnClick(int position) {
        ArticleInfo info = bannerbeanList.get(position);
        String srcLink = info.getSrclink();
        // Links containing "special/special.html" open the topic detail page with the value that
        // UtilsTools.decodeUrlInfo returns for "_id=". Other items follow the usual rule: an empty
        // srclink opens the detail page by docid, and anything else opens in WebViewActivity.
        if(!TextUtils.isEmpty(srcLink)&& srcLink.contains("special/special.html")){//  banner 专题链接跳专题详情页面
            String id =  UtilsTools.decodeUrlInfo(srcLink,"_id=");
            TopicDetailActivity.launch(getContext(),id,info.getTitle(),"",info.getThumbnail(),true);
        }else {
            if (TextUtils.isEmpty(srcLink)) {
                JumpUtils.jumpDetailNew(getContext(), info.getDocid());
            } else {
                WebViewActivity.launch(getContext(), srcLink,info.getTitle());
            }

        }
        // The analytics event fires only when setChannelName has set this exact channel name; with
        // no name set, it is skipped.
        if("推荐".equals(channelName)){
            IService.getService(ISensors.class).clickRecommendColumn(info.getSrcontent(),position);
        }
    }

    @Override
    public void currentSelect(int position) {
        ArticleInfo info = bannerbeanList.get(position);
        if (info != null) {
            bannerDesc.setText(info.getTitle());
            int num = RippleApi.getInstance().getCurrentFontSize();
            bannerDesc.setTextSize(num);
            // The indicator is one-based: position 0 with size 5 reads "1/5". bannerDesc,
            // indecatorText and size are inherited from BannerView.
            indecatorText.setText((position + 1) + "/" + size);

        }
    }

    public void setChannelName(String s) {
        channelName = s;

    }
}
