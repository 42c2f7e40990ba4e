/*
 * Shows a notice bar in one of two modes. The list overload of setNotices rotates article titles
 * in the first ADTextView and hides the scroll view. The ScrollNoticeTextModel overload shows a
 * single text in the second ADTextView inside the scroll view. Taps on a rotating title open a web
 * page or an article, chosen by src and the stored article list or notice model, and report the
 * tap to analytics for one channel; the view's own click handler only tracks the click.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.view.rotatingtext.ADTextView;
import com.evterio.base.ui.view.rotatingtext.OnAdChangeListener;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ScrollNoticeTextModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ItemScrollNoticeView extends LinearLayout implements View.OnClickListener {
    private ScrollNoticeTextModel scrollNoticeTextModel;
    /**
     * Set by the list overload; a tap on rotated title number i reads entry i.
     */
    private List<ArticleInfo> articleModels;
    private ADTextView mADTextView;
    private ScrollView mScrollView;
    private ADTextView mADTextView2;
    private ImageView imageView;
    private String src;
    private String channelName;
    private int position;

    public ItemScrollNoticeView(@NonNull Context context) {
        this(context, null);
    }

    public ItemScrollNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_scrollnotice, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        mADTextView = findViewById(R.id.rotatingText);
        mScrollView = findViewById(R.id.ad_scroll);
        mADTextView2 = findViewById(R.id.rotatingText2);
        imageView = findViewById(R.id.noticeImg);
        setOnClickListener(this);
    }

    /**
     * With src "0", taps in list mode read the notice model instead of the article list, so that
     * model must already be set by the other setNotices overload.
     */
    public void setSrc(String src) {
        this.src = src;
    }

    public void setNotices(List<ArticleInfo> articleModels) {
        this.articleModels = articleModels;
        mADTextView.setVisibility(VISIBLE);
        mScrollView.setVisibility(GONE);
        List<String> notices = new ArrayList<>();
        // A null or empty list still reaches buildData, with no titles to rotate.
        if (articleModels != null && articleModels.size() > 0) {
            for (ArticleInfo articleModel : articleModels) {
                notices.add(articleModel.getTitle());
            }
        }
        buildData(notices);
    }

    private void buildData(List<String> notices) {
        // The single-notice overload uses the same order: interval, then removeAllMessage, then
        // init with the new texts.
        mADTextView.setInterval(4000);
        mADTextView.removeAllMessage();
        mADTextView.init(notices, new OnAdChangeListener() {
            @Override
            public void DiyTextView(TextView textView, final int index) {
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // content is the text sent to analytics: the notice text when src is "0",
                        // otherwise the tapped article's title.
                        String content = "";
                        if ("0".equals(src)) {
                            if (!TextUtils.isEmpty(scrollNoticeTextModel.getNoticeLink())) {
                                WebViewActivity.launch(v.getContext(), scrollNoticeTextModel.getNoticeLink(), scrollNoticeTextModel.getText());
                            }
                            content = scrollNoticeTextModel.getText();
                        } else {
                            ArticleInfo articleModel = articleModels.get(index);
                            content = articleModel.getTitle();
                            String srclink = articleModel.getSrclink();
                            // An article without a source link opens its detail page by docid;
                            // with a link it opens in a web view titled with the article title.
                            if (TextUtils.isEmpty(srclink)) {
                                String articleId = articleModel.getDocid();
                                JumpUtils.jumpDetailNew(getContext(), articleId);
                            } else {
                                WebViewActivity.launch(getContext(), srclink, articleModel.getTitle());
                            }
                        }
                        if ("推荐".equals(channelName)) {
                            IService.getService(ISensors.class).clickRecommendColumn(content, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
    }

    public void setNotices(ScrollNoticeTextModel scrollNoticeTextModel) {
        this.scrollNoticeTextModel = scrollNoticeTextModel;
        mADTextView.setVisibility(GONE);
        mScrollView.setVisibility(VISIBLE);
        List<String> notices = new ArrayList<>();
        notices.add(scrollNoticeTextModel.getText());
        // Single-notice mode enters from the bottom and leaves at the top, with an interval of
        // 5000 instead of the 4000 used for the list.
        mADTextView2.setAnimationIn(R.anim.anim_in_bottom);
        mADTextView2.setAnimationOut(R.anim.anim_out_top);
        mADTextView2.setInterval(5000);
        mADTextView2.removeAllMessage();
        mADTextView2.init(notices, new OnAdChangeListener() {
            @Override
            public void DiyTextView(TextView textView, int position) {
                textView.setGravity(Gravity.START);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Only a non-empty notice link opens a page, with an empty title; the tap
                        // is tracked either way.
                        if (!TextUtils.isEmpty(scrollNoticeTextModel.getNoticeLink())) {
                            WebViewActivity.launch(v.getContext(), scrollNoticeTextModel.getNoticeLink(), "");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Channel and position are read only by the list-mode tap handler, for analytics.
     */
    public void setChannelName(String channelName, int position) {
        this.channelName = channelName;
        this.position = position;
    }
}
