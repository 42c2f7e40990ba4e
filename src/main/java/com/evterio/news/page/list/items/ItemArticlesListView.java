/*
 * Binds one news-list article into a reusable card that shows either a text row with one picture
 * or a three-picture row, and opens the article when tapped. setData filters the article's images
 * down to thumbnails with pickThumbnail, picks the layout from how many remain, and fills the
 * title, source, time and pictures from the model. It also stores the model so that onClick can
 * read it later. Read state is shared with ScanUtils: setData grays titles whose docid is already
 * recorded there, and onClick records the docid and grays both titles at once. The picture view
 * carries the list position it was last bound for as a tag, so a recycled card can drop a picture
 * that belonged to another position.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.JumpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯首页自定义view
 */

public class ItemArticlesListView extends FrameLayout implements View.OnClickListener {
    /**
     * Model from the most recent setData call; onClick reads its docid, srclink and title, so
     * setData has to run before the card can be tapped.
     */
    private ArticlesListInfo data;
    //单图片样式
    private LinearLayout leftTextRightPicLayout;
    //多张图片布局样式
    private LinearLayout somePicsLayout;
    //title
    private TextView title;
    //浏览数
    private TextView viewCount;
    //来源
    private TextView creator;
    //时间
    private TextView time;
    //图片层
    private ImageView icon_pic;
    //图标用于控制页面图片或video是否显示
    private ImageView coners;
    //图标显示为video
    private ImageView icon_video;
    //单图片布局层
    private FrameLayout imageLayout;
    //多图片title
    private TextView title1;
    //多张图片布局
    private LinearLayout imageLayout1;
    //多图片浏览次数
    private TextView viewCount1;
    //多图片来源
    private TextView from;
    //多图片时间
    private TextView time1;
    //第一张多图片
    private ImageView pic1;
    //第二张多图片
    private ImageView pic2;
    //第三张多图片
    private ImageView pic3;


    public ItemArticlesListView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this FrameLayout and looks up every child view once, so that
     * setData only sets values. The card registers itself as its own click listener. Both layouts
     * live in the same inflated tree, and setData toggles which one is visible.
     */
    public ItemArticlesListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_articleslistview, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        leftTextRightPicLayout = (LinearLayout) findViewById(R.id.leftTextRightPicLayout);
        somePicsLayout = (LinearLayout) findViewById(R.id.somePicsLayout);

        title = (TextView) findViewById(R.id.title);
        viewCount = (TextView) findViewById(R.id.viewCount);
        creator = (TextView) findViewById(R.id.creator);
        time = (TextView) findViewById(R.id.time);
        icon_pic = (ImageView) findViewById(R.id.icon_pic);
        coners = (ImageView) findViewById(R.id.coners);
        icon_video = (ImageView) findViewById(R.id.icon_video);
        imageLayout = (FrameLayout) findViewById(R.id.imageLayout);

        title1 = (TextView) findViewById(R.id.title1);
        imageLayout1 = (LinearLayout) findViewById(R.id.imageLayout1);
        viewCount1 = (TextView) findViewById(R.id.viewCount1);
        from = (TextView) findViewById(R.id.from);
        time1 = (TextView) findViewById(R.id.time1);
        pic1 = (ImageView) findViewById(R.id.pic1);
        pic2 = (ImageView) findViewById(R.id.pic2);
        pic3 = (ImageView) findViewById(R.id.pic3);

        setOnClickListener(this);
    }
    /**
     * Returns a new list holding only the images whose itype is exactly "1", in their original
     * order. A null or empty input gives an empty list, never null, so setData can call isEmpty
     * and size on the result directly.
     */
    private List<ArticlesListInfo.ImagesBean> pickThumbnail(List<ArticlesListInfo.ImagesBean> images) {
        List<ArticlesListInfo.ImagesBean> beanList = new ArrayList<>();
        if(images != null && images.size() > 0){
            for (ArticlesListInfo.ImagesBean bean : images) {
                if("1".equals(bean.getItype())){
                    beanList.add(bean);
                }
            }
        }
        return beanList;
    }
    /**
     * Chooses the layout by thumbnail count: none gives the text-only row with the picture layer
     * hidden, one or two gives the text row with the first thumbnail on the right, and three or
     * more gives the three-picture row. position is only used for the picture tag check.
     */
    public void setData(ArticlesListInfo data, int position) {

        this.data = data;


        List<ArticlesListInfo.ImagesBean> images = pickThumbnail(data.getImages());
        if (!images.isEmpty()) {
            if (images.size() < 3) {
                leftTextRightPicLayout.setVisibility(View.VISIBLE);
                somePicsLayout.setVisibility(View.GONE);
                if (data != null) {
                    // The tag holds the position this picture view was last bound for. When a
                    // recycled card now shows a different position, ImageBinder.clear runs on the
                    // view before the new picture is requested.
                    Object tag = icon_pic.getTag(R.id.news_image_tag);
                    if (tag != null && ((Integer) tag).intValue() != position) {
                        ImageBinder.clear(icon_pic);
                    }

                    title.setText(data.getTitle());
                    // Font size is read from the app-wide setting at bind time, so a rebind picks
                    // up a changed setting; the same value also decides the row height below.
                    int textSize = RippleApi.getInstance().getCurrentFontSize();
                    //设置名称文字大小
                    title.setTextSize(textSize);
                    // The read flag is looked up by docid and also written back to the model, so
                    // the model matches the title color chosen here.
                    boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
                    data.setScan(isScan);
                    if (isScan) {
                        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                    } else {
                        title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                    }
                    //根据文字大小设置item View 的高度
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftTextRightPicLayout.getLayoutParams();
                    // Rows are 70dp tall when the font size is 15 or 17, and 80dp for any other
                    // size.
                    int height = (textSize == 15 || textSize == 17) ? DPUtils.dp2px(70.0f) : DPUtils.dp2px(80.0f);
                    layoutParams.height = height;

                    leftTextRightPicLayout.setLayoutParams(layoutParams);
                    //设置图片宽度，按110:70随高度缩放
                    LinearLayout.LayoutParams IvLayoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
                    // Width keeps the 110:70 ratio using integer division. For example, if dp2px
                    // gives 140 for 70dp, the width is 140*110/70 = 220; if it gives 160 for 80dp,
                    // the width is 17600/70 = 251 after truncation.
                    IvLayoutParams.width = height * 110 / 70;
                    imageLayout.setLayoutParams(IvLayoutParams);

                    String imageUrl = "";
                    if (images.size() > 0 && images.get(0) != null){
                        imageUrl = images.get(0).getIurl();
                    }
                    // An empty or null first URL hides the picture layer and leaves the text to
                    // fill the row.
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageLayout.setVisibility(View.GONE);
                    } else {
                        imageLayout.setVisibility(View.VISIBLE);
                        // GIF URLs go to the GIF loader unchanged. Other URLs are first passed
                        // through ImageSizeUtils.getLoadedImageSize with 2 before binding. Both
                        // paths use default_img as the placeholder.
                        if (UrlUtils.isGif(imageUrl)) {//gif
                            ImageBinder.bindGifFromNet(icon_pic, imageUrl,R.drawable.default_img);
                        } else {
                            ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(imageUrl, 2),R.drawable.default_img);
                        }
                    }
                    // Items whose contentType is "official" show the author; every other type,
                    // including null, shows the source.
                    if ("official".equals(data.getContentType())) {
                        creator.setText(data.getAuthor());
                    } else {
                        creator.setText(data.getSource());
                    }
                    //pushtime 为空则取ctime
                    time.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ?  data.getCtime() :  data.getPushtime()));

                    // The tag is written after binding so that the next setData on this view can
                    // tell whether its position changed.
                    icon_pic.setTag(R.id.news_image_tag, Integer.valueOf(position));
                }
            } else {
                // Three-picture branch. It only runs with three or more thumbnails, so pic1 to
                // pic3 take the first three and any further thumbnails are ignored.
                leftTextRightPicLayout.setVisibility(View.GONE);
                somePicsLayout.setVisibility(View.VISIBLE);

                title1.setText(data.getTitle());
                int textSize = RippleApi.getInstance().getCurrentFontSize();
                //设置名称文字大小
                title1.setTextSize(textSize);
                boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
                data.setScan(isScan);
                if (isScan) {
                    title1.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                } else {
                    title1.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                }
                //pushtime 为空则取ctime
                time1.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ?  data.getCtime() :  data.getPushtime()));
                // The view count is shown as a plain decimal through string concatenation.
                viewCount1.setText(data.getViewCount() + "");

                from.setText(data.getAuthor());
                // Same author-or-source rule as the single-picture layout.
                if ("official".equals(data.getContentType())) {
                    from.setText(data.getAuthor());
                } else {
                    from.setText(data.getSource());
                }

                List<ArticlesListInfo.ImagesBean> imagesBeans = images;
                // The first three thumbnails are bound in order to pic1, pic2 and pic3, each by
                // the same GIF-or-resized rule as the single-picture layout.
                if (imagesBeans != null && imagesBeans.size() >= 3) {
                    imageLayout.setVisibility(View.VISIBLE);
                    if(UrlUtils.isGif(images.get(0).getIurl())){
                        ImageBinder.bindGifFromNet(pic1,images.get(0).getIurl(),R.drawable.default_img);
                    }else {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 2),R.drawable.default_img);
                    }

                    if(UrlUtils.isGif(images.get(1).getIurl())){
                        ImageBinder.bindGifFromNet(pic2,images.get(1).getIurl(),R.drawable.default_img);
                    }else {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(1).getIurl(), 2),R.drawable.default_img);
                    }

                    if(UrlUtils.isGif(images.get(2).getIurl())){
                        ImageBinder.bindGifFromNet(pic3,images.get(2).getIurl(),R.drawable.default_img);
                    }else {
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(2).getIurl(), 2),R.drawable.default_img);
                    }
                } else if (imagesBeans != null && imagesBeans.size() == 2) {
                    if(UrlUtils.isGif(images.get(0).getIurl())){
                        ImageBinder.bindGifFromNet(pic1,images.get(0).getIurl(),R.drawable.default_img);
                    }else {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 2),R.drawable.default_img);
                    }

                    if(UrlUtils.isGif(images.get(1).getIurl())){
                        ImageBinder.bindGifFromNet(pic2,images.get(1).getIurl(),R.drawable.default_img);
                    }else {
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(1).getIurl(), 2),R.drawable.default_img);
                    }
                    if(UrlUtils.isGif(data.getThumbnail())){
                        ImageBinder.bindGifFromNet(pic3,data.getThumbnail(),R.drawable.default_img);
                    }else{
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 2),R.drawable.default_img);
                    }
                }else if (imagesBeans != null && imagesBeans.size() == 1) {
                    if(UrlUtils.isGif(images.get(0).getIurl())){
                        ImageBinder.bindGifFromNet(pic1,images.get(0).getIurl(),R.drawable.default_img);
                    }else {
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 2),R.drawable.default_img);
                    }

                    if(UrlUtils.isGif(data.getThumbnail())){
                        ImageBinder.bindGifFromNet(pic2,data.getThumbnail(),R.drawable.default_img);
                    }else{
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 2),R.drawable.default_img);
                    }
                    if(UrlUtils.isGif(data.getThumbnail())){
                        ImageBinder.bindGifFromNet(pic3,data.getThumbnail(),R.drawable.default_img);
                    }else{
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(images.get(0).getIurl(), 2),R.drawable.default_img);
                    }

                } else {
                    if(UrlUtils.isGif(data.getThumbnail())){
                        ImageBinder.bindGifFromNet(pic1,data.getThumbnail(),R.drawable.default_img);
                    }else{
                        ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2),R.drawable.default_img);
                    }

                    if(UrlUtils.isGif(data.getThumbnail())){
                        ImageBinder.bindGifFromNet(pic2,data.getThumbnail(),R.drawable.default_img);
                    }else{
                        ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2),R.drawable.default_img);
                    }
                    if(UrlUtils.isGif(data.getThumbnail())){
                        ImageBinder.bindGifFromNet(pic3,data.getThumbnail(),R.drawable.default_img);
                    }else{
                        ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), 2),R.drawable.default_img);
                    }

                }
            }
        } else {
            // No-thumbnail branch: the text-only row is used with the picture layer hidden. The
            // picture tag is still checked and updated, so a later rebind of this recycled card
            // compares against the right position.
            leftTextRightPicLayout.setVisibility(View.VISIBLE);
            somePicsLayout.setVisibility(View.GONE);

                if (data != null) {

                    Object tag = icon_pic.getTag(R.id.news_image_tag);
                    if (tag != null && ((Integer) tag).intValue() != position) {
                        ImageBinder.clear(icon_pic);
                    }

                    title.setText(data.getTitle());
                    //设置名称文字大小
                    int textSize = RippleApi.getInstance().getCurrentFontSize();
                    title.setTextSize(textSize);


                    boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
                    data.setScan(isScan);
                    //根据文字大小设置item View 的高度
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftTextRightPicLayout.getLayoutParams();
                    int defaultWidth = DPUtils.dp2px(70.0f);
                    int defaultHeight = DPUtils.dp2px(80.0f);
                    // Same 15-or-17 height rule as the picture row, with the 70dp value held in
                    // defaultWidth. The picture layer's width is not set because the layer is
                    // hidden below.
                    layoutParams.height = (textSize == 15 || textSize == 17) ? defaultWidth : defaultHeight;
                    leftTextRightPicLayout.setLayoutParams(layoutParams);

                    // isscan设置文字颜色的逻辑判断最好是写在后面，这样不会影响到设置单图的高度
                    if (isScan) {
                        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
                    } else {
                        title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
                    }

                    //无图片时隐藏图片层
                    imageLayout.setVisibility(View.GONE);

                    if ("official".equals(data.getContentType())) {
                        creator.setText(data.getAuthor());
                    } else {
                        creator.setText(data.getSource());
                    }
                    //pushtime 为空则取ctime
                    time.setText(RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ?  data.getCtime() :  data.getPushtime()));

                    // The position is stored even though no picture is bound, so a later rebind
                    // that does show a picture can compare against it.
                    icon_pic.setTag(R.id.news_image_tag, Integer.valueOf(position));
                }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // An empty or null srclink opens the in-app detail page by docid; any other link opens in
        // WebViewActivity with the article title.
        String srcLink = this.data.getSrclink();
        if (TextUtils.isEmpty(srcLink)) {
            JumpUtils.jumpDetailNew(getContext(), this.data.getDocid());
        } else {
            WebViewActivity.launch(v.getContext(), srcLink, data.getTitle());
        }
        // Marks the article read in the model and grays both titles, because either layout may be
        // the one showing. The docid is then recorded in ScanUtils so the next setData for this
        // article also shows it gray.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        title1.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
        // The analytics helper runs after navigation on every click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
