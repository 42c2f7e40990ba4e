/*
 * Renders one article row with a title, view count, source, relative time and three pictures, and
 * opens the article when the row is tapped. setData stores the article, styles the title by font
 * setting and read state, and chooses picture sources by how many kept images the article has.
 * onClick depends on that stored article, so setData must run before any tap. Read state is shared
 * through ScanUtils keyed by doc id: setData reads it and onClick writes it, so a tapped row stays
 * gray when rebound.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/***首页多图***/
public class ItemSomePicsView extends LinearLayout implements View.OnClickListener{

    /**
     * setData binds all three picture slots in every branch, using the cover thumbnail when too
     * few images are kept.
     */
    private ImageView pic1, pic2, pic3;
    private TextView title;//标题
    private TextView viewCount;//浏览数

    private TextView from;//数据源
    private TextView time;//时间
    /**
     * The last bound article; onClick reads its link, doc id and title.
     */
    private ArticleInfo data;//文章对象
    private LinearLayout imageLayout;

    public ItemSomePicsView(Context context) {
        this(context, null);
    }

    public ItemSomePicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_somepics, this);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        initView();
        // The whole row is the click target, so a tap anywhere opens the article.
        this.setOnClickListener(this);
    }

    private void initView() {
        title = findViewById(R.id.title);
        imageLayout = findViewById(R.id.imageLayout);
        viewCount = findViewById(R.id.viewCount);
        from = findViewById(R.id.from);
        time = findViewById(R.id.time);
        pic1 = findViewById(R.id.pic1);
        pic2 = findViewById(R.id.pic2);
        pic3 = findViewById(R.id.pic3);
    }

    public void setData(ArticleInfo data) {
        this.data = data;

        title.setText(data.getTitle());
        //字体大小
        int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
        title.setTextSize(currentFontSize);
        //是否已经浏览过
        boolean scan = ScanUtils.getInstance().isScan(data.getDocid());
        // Copies the stored read flag onto the article so its state matches ScanUtils.
        data.setScan(scan);
        if (scan) {
            title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        } else {
            title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
        }
        time.setText(RelativeDateFormat.format(data.getPushTime()));
        // Appending an empty string turns the count into a String, so setText shows it as text and
        // never treats a number as a resource id.
        viewCount.setText(data.getViewCount() + "");
        // Official content credits the author; any other type, including null, credits the source.
        if ("official".equals(data.getContentType())) {
            from.setText(data.getAuthor());
        } else {
            from.setText(data.getSource());
        }

        // Only images whose type is "1" are kept, and the result is never null, so an article
        // without such images goes to the last branch.
        List<ArticleInfo.Image> list = pickThumbnail(data.getImages());
        //满足三张图
        if(list != null && list.size() >= 3){
            imageLayout.setVisibility(VISIBLE);
            // GIF URLs load as animated images straight from the network; other URLs are passed
            // through ImageSizeUtils with argument 2 before binding.
            if(UrlUtils.isGif(list.get(0).getIurl())){
                ImageBinder.bindGifFromNet(pic1, list.get(0).getIurl(), R.drawable.default_img);
            }else{
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(list.get(0).getIurl(), 2),R.drawable.default_img);
            }
            if(UrlUtils.isGif(list.get(1).getIurl())){
                ImageBinder.bindGifFromNet(pic2, list.get(1).getIurl(), R.drawable.default_img);
            }else{
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(list.get(1).getIurl(), 2),R.drawable.default_img);
            }
            if(UrlUtils.isGif(list.get(2).getIurl())){
                ImageBinder.bindGifFromNet(pic3, list.get(2).getIurl(), R.drawable.default_img);
            }else{
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(list.get(2).getIurl(), 2),R.drawable.default_img);
            }
        }else if(list != null && list.size() == 2){
            //兼容两张图的展现方式
            if(UrlUtils.isGif(list.get(0).getIurl())){
                // With two kept images, they fill the first two slots and the cover thumbnail
                // fills the third.
                ImageBinder.bindGifFromNet(pic1, list.get(0).getIurl(), R.drawable.default_img);
            }else{
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(list.get(0).getIurl(), 2),R.drawable.default_img);
            }
            if(UrlUtils.isGif(list.get(1).getIurl())){
                ImageBinder.bindGifFromNet(pic2, list.get(1).getIurl(), R.drawable.default_img);
            }else{
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(list.get(1).getIurl(), 2),R.drawable.default_img);
            }
            if(UrlUtils.isGif(data.getThumbnail())){
                ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
            }else{
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2),R.drawable.default_img);
            }
        }else if(list != null && list.size() == 1){
            //兼容一张图
            if(UrlUtils.isGif(list.get(0).getIurl())){
                // A single kept image goes in the first slot.
                ImageBinder.bindGifFromNet(pic1, list.get(0).getIurl(), R.drawable.default_img);
            }else{
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(list.get(0).getIurl(), 2),R.drawable.default_img);
            }
            if(UrlUtils.isGif(data.getThumbnail())){
                ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
            }else{
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(list.get(0).getIurl(), 2),R.drawable.default_img);
            }
            if(UrlUtils.isGif(data.getThumbnail())){
                ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
            }else{
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(list.get(0).getIurl(), 2),R.drawable.default_img);
            }
        }else{
            //封面图为主列表图
            if(UrlUtils.isGif(data.getThumbnail())){
                // With no kept images, all three slots show the cover thumbnail, for example when
                // every image has another type.
                ImageBinder.bindGifFromNet(pic1, data.getThumbnail(), R.drawable.default_img);
            }else{
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2),R.drawable.default_img);
            }
            if(UrlUtils.isGif(data.getThumbnail())){
                ImageBinder.bindGifFromNet(pic2, data.getThumbnail(), R.drawable.default_img);
            }else{
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2),R.drawable.default_img);
            }
            if(UrlUtils.isGif(data.getThumbnail())){
                ImageBinder.bindGifFromNet(pic3, data.getThumbnail(), R.drawable.default_img);
            }else{
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2),R.drawable.default_img);
            }
        }
    }

    /***只展示主要的图片***/
    private List<ArticleInfo.Image> pickThumbnail(List<ArticleInfo.Image> images) {
        // A new list is built on each call, so filtering never changes the article's own image
        // list; null or empty input returns an empty list.
        List<ArticleInfo.Image> result = new ArrayList<>();
        if (images != null && images.size() > 0) {
            for (ArticleInfo.Image image : images) {
                if ("1".equals(image.getItype())) {
                    result.add(image);
                }
            }
        }
        return result;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        String srclink ;
        srclink = data.getSrclink();
        // With no source link, the content opens in the app by doc id; otherwise the link opens in
        // the web view with the title.
        if(TextUtils.isEmpty(srclink)){
            JumpUtils.jumpDetailNew(getContext(),data.getDocid());
        }else{
            //外链
            WebViewActivity.launch(getContext(),srclink,data.getTitle());
        }



        // Marks the row as read at once: it updates the article, grays the title without a rebind,
        // and records the doc id so later binds keep it gray.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

}
