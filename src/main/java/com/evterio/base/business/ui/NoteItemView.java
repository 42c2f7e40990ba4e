/*
 * Renders one feed entry in a single inflated layout: a post model, a comment, or a dynamic item,
 * with like toggling, full-screen video, sharing and long-text expand and collapse. setPostData,
 * setCommentData and setDynamic each fill the same child views and set isNew and itemType, and
 * these later decide which model (postModel or item) the click handlers, like requests and
 * callbacks read and update. Like state goes through the IInteract service: checkLike, addLike and
 * cancelLike all pass the shared supportCallback, which writes the returned count back into the
 * model, sets checkFlag and redraws via updateLike. Share, page-view and like listeners are
 * optional and are null-checked before each call.
 */
package com.evterio.base.business.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.R;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.ViewUtils;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 帖子Item view
 */
public class NoteItemView extends LinearLayout {
    /**
     * True while long content is collapsed to three lines; each content bind's posted line-count
     * check resets it, and each expandTip click flips it.
     */
    private boolean isClose = false;
    /**
     * Chooses the bound model: true reads and writes item (DynamicInfo), false reads and writes
     * postModel. Starts true; setCommentData and setPostData clear it, and both setDynamic
     * overloads set it.
     */
    private boolean isNew = true;
    //频道
    private int labelType;

    protected ImageView thumbnail;
    protected TextView name;
    protected TextView time;
    protected TextView content, expandTip;
    private TextView tvCircleName;
    protected TextView like;
    protected NineGridView nineGrid;
    private SingleFitterImageView oneImage;
    private TextView isTop;
    private ImageView videoImage1, videoImage2, adminImage, likeImage;
    private View viewLine;
    private RelativeLayout likeLayout, commentLayout;
    protected TextView location, comment_size;
    private LinearLayout shareLayout;
    private FrameLayout videoLayout;
    /**
     * The model fields are not cleared between binds, so a reused view keeps the previous model in
     * whichever field the current bind does not assign.
     */
    private PostModel postModel;
    private DynamicInfo item;
    private CommentInfo data;
    private String type;
    /**
     * 1: 社区  2: 内容评论  3:帖子
     */
    private int itemType;
    /**
     * Last liked state reported by supportCallback; the like click cancels when it is true and
     * adds when it is false.
     */
    private boolean checkFlag;

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public NoteItemView(Context context) {
        // Delegates with null attributes, so the same setup below runs for code and XML
        // construction.
        this(context, null);
    }

    public NoteItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflates with this as parent, so the layout's children become direct descendants that
        // initViews can look up.
        inflate(context, R.layout.base_common_note_item_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        // Must run before the listeners below are attached, because they use the fields it fills.
        initViews();

        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first non-empty URL. For dynamic items, a null entry leaves the
                // previous value in place. For example, entries with vurl "" and then "v.mp4" give
                // "v.mp4". If no entry has a URL, the player is started with the empty string.
                String url = "";
                if (isNew) {
                    for (DynamicInfo.VideosBean videosBean : item.getVideos()) {
                        if (videosBean != null) {
                            url = videosBean.getVurl();
                        }
                        if (!TextUtils.isEmpty(url)) {
                            break;
                        }
                    }
                } else {
                    for (String videos : postModel.getVideos()) {
                        url = videos;
                        if (!TextUtils.isEmpty(url)) {
                            break;
                        }
                    }
                }
                // These are static fields of the player library, shared by every player, so both
                // are forced to portrait right before each full-screen start.
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JZVideoPlayerStandard.startFullscreen(v.getContext(), JZVideoPlayerStandard.class, url);
                // Reports the field item whichever model is bound, so for posts and comments it
                // passes whatever item last held.
                if (pvAddListener != null) {
                    pvAddListener.doAdd(item);
                }
            }
        });
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners fire if both are set: one receives postModel and the other item.
                if (shareOnclickListener != null) {
                    shareOnclickListener.doShare(postModel, v);
                }
                if (shareClickListener != null) {
                    shareClickListener.doShare(item, v);
                }
            }
        });
        // Disabling the clicked layout blocks repeat taps while a request is in flight.
        // addSupportSuccess, cancelSupportSuccess and failed re-enable likeLayout; supportStatus
        // does not.
        ViewUtils.bindSingleClick(this, R.id.likeLayout, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);
                if (checkFlag) {
                    cancelLike();
                } else {
                    addLike();
                }
            }
        });
        // onClickListener is a field initializer, and those run before the constructor body, so it
        // is already non-null here.
        expandTip.setOnClickListener(onClickListener);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        videoLayout = (FrameLayout) findViewById(R.id.videoLayout);
        likeLayout = (RelativeLayout) findViewById(R.id.likeLayout);
        commentLayout = (RelativeLayout) findViewById(R.id.commentLayout);
        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);
        videoImage1 = (ImageView) findViewById(R.id.videoImage1);
        videoImage2 = (ImageView) findViewById(R.id.videoImage2);
        adminImage = (ImageView) findViewById(R.id.adminImage);
        likeImage = (ImageView) findViewById(R.id.likeImage);
        isTop = findViewById(R.id.isTop);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        content = findViewById(R.id.content);
        expandTip = findViewById(R.id.expandTip);
        // Tints the expand tip with the main color resolved from this view's context.
        expandTip.setTextColor(MainColorUtils.getMainColor(getContext()));
        like = (TextView) findViewById(R.id.like);
        location = (TextView) findViewById(R.id.location);
        comment_size = (TextView) findViewById(R.id.comment_size);
        nineGrid = (NineGridView) findViewById(R.id.nineGrid);
        oneImage = (SingleFitterImageView) findViewById(R.id.oneImage);
        tvCircleName = (TextView) findViewById(R.id.item_master_type);
        viewLine = findViewById(R.id.view_bottom_line);
        // Forces the bottom divider visible whatever the layout default is.
        viewLine.setVisibility(VISIBLE);
        // Makes content selectable. A plain tap on it only hides any open selection handles; it
        // does not expand the text.
        SelectableTextHelper.setTextSelectable(content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectableTextHelper.hideShowingTextSelector();
            }
        });
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts while itemType is still 0. It reads item's user id, so it depends on
                // item having been bound.
                if (itemType == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MEDIA_NUM_ID", item.getUserid());
                    bundle.putString("FANS_ID", item.getUserid());
                    Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
                }
            }
        });
    }

    /**
     * 加载评论数据
     *
     * @param data
     * @param type
     */
    public void setCommentData(CommentInfo data, String type) {
        // Comments use the non-dynamic branch and type 2. Share and like are made INVISIBLE, which
        // keeps their space, and checkLike is never called for comments.
        this.isNew = false;
        this.itemType = 2;
        this.data = data;
        this.type = type;
        shareLayout.setVisibility(View.INVISIBLE);
        likeLayout.setVisibility(View.INVISIBLE);
        //头像
        ImageBinder.bindCircleImage(thumbnail, data.getDoCommentPortrait(), R.drawable.default_img);
        //作者名
        name.setText(data.getDoCommentName());
        time.setText(RelativeDateFormat.format(data.getCtime()));
        //文本内容
        if (!TextUtils.isEmpty(data.getContent())) {
            content.setVisibility(View.VISIBLE);
            // Resets the max lines before measuring, because a recycled view may still be clamped
            // to three lines. The posted runnable runs after layout, so getLineCount reflects the
            // full text. Example: 12 lines collapses to 3, shows the tip and sets isClose; 9 lines
            // hides the tip.
            content.setMaxLines(Integer.MAX_VALUE);
            content.setText(data.getContent());
            content.post(new Runnable() {
                @Override
                public void run() {
                    if (content.getLineCount() >= 10) {
                        expandTip.setVisibility(VISIBLE);
                        expandTip.setText("全文");
                        content.setMaxLines(3);
                        isClose = true;
                    } else {
                        expandTip.setVisibility(GONE);
                        isClose = false;
                    }
                }
            });
        } else {
            content.setVisibility(View.GONE);
        }
        //图片
        List<String> imageInfos = data.getImages();
        // GIF URLs are used unchanged as thumbnails so they still animate. Other URLs go through
        // ImageSizeUtils with argument 2, and the original URL is kept for the large preview.
        if (imageInfos != null && imageInfos.size() > 0) {
            ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
            nineGrid.setVisibility(View.VISIBLE);
            for (String image : imageInfos) {
                ImageInfo imageInfo = new ImageInfo();
                if (UrlUtils.isGif(image)) {
                    imageInfo.setThumbnailUrl(image);
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image, 2));
                }
                imageInfo.setBigImageUrl(image);//大图url地址，可以不设置
                imageInfoList.add(imageInfo);
            }
            // The comment grid adapter gets no click listener, so tapping an image here fires no
            // page-view callback.
            nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfoList));
        } else {
            nineGrid.setVisibility(View.GONE);
        }
    }

    /**
     * 加载帖子数据
     *
     * @param postModel
     */
    public void setPostData(PostModel postModel) {
        // Posts use the non-dynamic branch and type 3, so later like requests go to the post id
        // through the non-"New" service calls.
        isNew = false;
        itemType = 3;
        this.postModel = postModel;
        shareLayout.setVisibility(View.VISIBLE);
        //头像
        ImageBinder.bindCircleImage(thumbnail, postModel.getReleasePortrait(), R.drawable.default_img);
        //作者名
        name.setText(postModel.getReleaseName());
        time.setText(RelativeDateFormat.format(postModel.getCtime()));
        //文本内容
        if (!TextUtils.isEmpty(postModel.getContent())) {
            content.setVisibility(View.VISIBLE);
            content.setMaxLines(Integer.MAX_VALUE);
            content.setText(postModel.getContent());
            content.post(new Runnable() {
                @Override
                public void run() {
                    if (content.getLineCount() >= 10) {
                        expandTip.setVisibility(VISIBLE);
                        expandTip.setText("全文");
                        content.setMaxLines(3);
                        isClose = true;
                    } else {
                        expandTip.setVisibility(GONE);
                        isClose = false;
                    }
                }
            });
        } else {
            content.setVisibility(View.GONE);
        }
        //图片
        List<String> imageInfos = postModel.getImages();
        List<String> videos = postModel.getVideos();
        // Images take priority over videos: when both exist, the video layout is hidden and only
        // the grid shows.
        if (imageInfos != null && imageInfos.size() > 0) {
            ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
            nineGrid.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            oneImage.setVisibility(GONE);
            for (String image : imageInfos) {
                ImageInfo imageInfo = new ImageInfo();
                if (UrlUtils.isGif(image)) {
                    imageInfo.setThumbnailUrl(image);
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image, 2));
                }
                imageInfo.setBigImageUrl(image);//大图url地址，可以不设置
                imageInfoList.add(imageInfo);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), imageInfoList);
            adapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                }
            });
            nineGrid.setAdapter(adapter);
        } else if (videos != null && videos.size() > 0) {
            nineGrid.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            videoImage1.setVisibility(View.VISIBLE);
            videoImage2.setVisibility(View.GONE);
            oneImage.setVisibility(GONE);
            ViewGroup.LayoutParams parmas = videoImage1.getLayoutParams();
            // Half the screen width with a 9:14 portrait aspect. For example, a 1080 px wide
            // screen gives 540 x 840 (540 * 14 / 9). Only the first video's frame is used as the
            // thumbnail.
            parmas.width = DPUtils.getScreenWidth(getContext()) / 2;
            parmas.height = parmas.width * 14 / 9;
            videoImage1.setLayoutParams(parmas);
            ImageBinder.bindThumbFromVideo(videoImage1, postModel.getVideos().get(0), R.drawable.default_img);
        } else {
            nineGrid.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
        // The literal comes first in the comparison so a null release type simply hides the badge.
        if ("user".equals(postModel.getReleaseType())) {
            adminImage.setVisibility(VISIBLE);
        } else {
            adminImage.setVisibility(GONE);
        }
        // Zero or negative counts show the fixed label text instead of a number.
        String likeNum = postModel.getLikeNum() <= 0 ? "点赞" : postModel.getLikeNum() + "";
        String commentNum = postModel.getCommentNum() <= 0 ? "评论" : postModel.getCommentNum() + "";
        like.setText(likeNum);
        comment_size.setText(commentNum);
        if (postModel.getIsTop() == 1) {
            isTop.setVisibility(VISIBLE);
        } else {
            isTop.setVisibility(GONE);
        }
        // labelType comes from an earlier setLabelType call; 3 hides the comment entry.
        if (labelType == 3) {
            commentLayout.setVisibility(GONE);
        } else {
            commentLayout.setVisibility(VISIBLE);
        }
        // Asks the service for the real like state. The answer arrives through
        // supportCallback.supportStatus, which sets checkFlag and the icon.
        checkLike();
    }

    /**
     * 更新点赞状态及个数
     *
     * @param like
     */
    private void updateLike(boolean like) {
        // Both branches set the same count text and differ only in the icon. Count source: for a
        // dynamic item with itemType other than 1 and a statistic bean, the bean's support;
        // otherwise the item's likeNum; for a post, its likeNum. The callbacks store the server
        // count into that same field before calling here.
        if (like) {
            if (isNew) {
                if (itemType != 1 && item.getStatistic() != null) {
                    this.like.setText(item.getStatistic().getSupport() <= 0 ? "点赞" : item.getStatistic().getSupport() + "");
                } else {
                    this.like.setText(item.getLikeNum() <= 0 ? "点赞" : item.getLikeNum() + "");
                }
            } else {
                this.like.setText(postModel.getLikeNum() <= 0 ? "点赞" : postModel.getLikeNum() + "");
            }
            likeImage.setImageResource(R.drawable.base_icon_like_select);
        } else {
            if (isNew) {
                if (itemType != 1 && item.getStatistic() != null) {
                    this.like.setText(item.getStatistic().getSupport() <= 0 ? "点赞" : item.getStatistic().getSupport() + "");
                } else {
                    this.like.setText(item.getLikeNum() <= 0 ? "点赞" : item.getLikeNum() + "");
                }
            } else {
                this.like.setText(postModel.getLikeNum() <= 0 ? "点赞" : postModel.getLikeNum() + "");
            }
            likeImage.setImageResource(R.drawable.base_icon_like);
        }
    }

    /**
     * 检查是否点赞
     */
    private void checkLike() {
        // Uses the dynamic's docid or the post's postId, so the matching model must be bound
        // first.
        if (isNew) {
            IService.getService(IInteract.class).checkSupport(item.getDocid(), supportCallback);
        } else {
            IService.getService(IInteract.class).checkSupport(postModel.getPostId(), supportCallback);
        }
    }

    /**
     * 添加点赞
     */
    private void addLike() {
        // type and countType are fixed strings. Dynamic items use addSupportNew with the circle id
        // as sid; posts use addSupport with the first entry of getParents() as sid.
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        if (isNew) {
            supportInfo.id = item.getDocid();
            supportInfo.name = item.getSrcontent();
            supportInfo.sid = item.getCircleId();
            IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
        } else {
            supportInfo.id = postModel.getPostId();
            supportInfo.name = postModel.getContent();
            supportInfo.sid = postModel.getParents().get(0);
            IService.getService(IInteract.class).addSupport(supportInfo, supportCallback);
        }
    }

    /**
     * 取消点赞
     */
    private void cancelLike() {
        // Unlike addLike, no sid is set on the cancel request.
        SupportInfo cancelLike = new SupportInfo();
        cancelLike.type = "content";
        cancelLike.countType = "support";
        if (isNew) {
            cancelLike.id = item.getDocid();
            cancelLike.name = item.getSrcontent();
            IService.getService(IInteract.class).cancelSupportNew(cancelLike, supportCallback);
        } else {
            cancelLike.id = postModel.getPostId();
            cancelLike.name = postModel.getContent();
            IService.getService(IInteract.class).cancelSupport(cancelLike, supportCallback);
        }
    }

    /**
     * 点赞回调接口
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean flag, int supportNum) {
            // When the statistic bean is missing, a new one is created and attached to item, so
            // updateLike and later binds find the count there.
            checkFlag = flag;

            if (isNew) {
                if (itemType == 1) {
                    item.setLikeNum(supportNum);
                } else {
                    DynamicInfo.StatisticBean statistic = item.getStatistic();
                    if (statistic == null) {
                        statistic = new DynamicInfo.StatisticBean();
                    }
                    statistic.setSupport(supportNum);
                    item.setStatistic(statistic);
                }
            } else {
                postModel.setLikeNum(supportNum);
            }
            updateLike(flag);
        }

        @Override
        public void addSupportSuccess(int supportNum) {
            // Re-enables the like layout and records liked. Only for dynamic items does it notify
            // the page-view and like listeners. The AddLikeEvent with add = 1 is posted on the
            // default EventBus for posts as well.
            likeLayout.setEnabled(true);
            checkFlag = true;

            if (isNew) {
                if (itemType == 1) {
                    item.setLikeNum(supportNum);
                } else {
                    DynamicInfo.StatisticBean statistic = item.getStatistic();
                    if (statistic == null) {
                        statistic = new DynamicInfo.StatisticBean();
                    } else {
                        // The returned value is discarded; setSupport below overwrites the count
                        // either way.
                        statistic.getSupport();
                    }
                    statistic.setSupport(supportNum);
                    item.setStatistic(statistic);
                }
                if (pvAddListener != null) {
                    pvAddListener.doAdd(item);
                }
                if (addLikeListener != null) {
                    addLikeListener.doLike(item);
                }
            } else {
                postModel.setLikeNum(supportNum);
            }
            updateLike(true);
            AddLikeEvent event = new AddLikeEvent();
            event.add = 1;
            EventBus.getDefault().post(event);
        }

        @Override
        public void cancelSupportSuccess(int supportNum) {
            likeLayout.setEnabled(true);
            checkFlag = false;

            if (isNew) {
                if (itemType == 1) {
                    item.setLikeNum(supportNum);
                } else {
                    DynamicInfo.StatisticBean statistic = item.getStatistic();
                    if (statistic == null) {
                        statistic = new DynamicInfo.StatisticBean();
                    }
                    statistic.setSupport(supportNum);
                    item.setStatistic(statistic);
                }
            } else {
                postModel.setLikeNum(supportNum);
            }
            updateLike(false);
        }

        @Override
        public void failed(boolean isAdd) {
            likeLayout.setEnabled(true);
        }
    };

    /**
     * 点赞添加PV 接口 统计使用
     */
    public interface AddLikeListener {
        void doLike(DynamicInfo item);
    }

    /**
     * Called only from addSupportSuccess, and only when a dynamic item is bound.
     */
    private AddLikeListener addLikeListener;

    /**
     * 点赞添加PV 接口 统计使用
     */
    public interface PvAddListener {
        void doAdd(DynamicInfo item);
    }

    /**
     * Called on the video click, on a successful like of a dynamic item, and on taps of the single
     * image or the grid in setDynamic.
     */
    private PvAddListener pvAddListener;

    public void setAddLikeListener(AddLikeListener addLikeListener) {
        this.addLikeListener = addLikeListener;
    }

    public void setPvAddListener(PvAddListener pvAddListener) {
        this.pvAddListener = pvAddListener;
    }

    /**
     * Fired from the share layout with postModel, which is only assigned by setPostData.
     */
    public interface ShareOnclickListener {
        void doShare(PostModel postModel, View view);
    }

    /**
     * Fired from the share layout with item, the bound DynamicInfo.
     */
    public interface ShareClickListener {
        void doShare(DynamicInfo postModel, View view);
    }

    private ShareOnclickListener shareOnclickListener;

    public void setShareOnclickListener(ShareOnclickListener shareOnclickListener) {
        this.shareOnclickListener = shareOnclickListener;
    }

    private ShareClickListener shareClickListener;

    //关注
    public interface AttentionAddListener {
        void doAttention(DynamicInfo item);
    }

    private AttentionAddListener attentionAddListener;

    public void setAttentionAddListener(AttentionAddListener attentionAddListener) {
        this.attentionAddListener = attentionAddListener;
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /**
     * Reads itemType as it stands at entry, so the two-argument overload has to assign it before
     * delegating here. With a user bean, the badge shows for identity 1, and the avatar and name
     * come from the bean.
     */
    public void setDynamic(DynamicInfo dynamic) {
        isNew = true;
        item = dynamic;
        shareLayout.setVisibility(View.VISIBLE);
        DynamicInfo.UserBean userBean = dynamic.getUser();
        if (userBean != null) {
            //类型
            if (userBean.getIdentity() == 1) {
                adminImage.setVisibility(VISIBLE);
            } else {
                adminImage.setVisibility(GONE);
            }
            ImageBinder.bindCircleImage(this.thumbnail, userBean.getThumbnail(), R.drawable.tx);
            this.name.setText(userBean.getName());
        } else {
            adminImage.setVisibility(GONE);
            // Without a user bean, only type 1 binds the author thumbnail; other types bind an
            // empty URL with the same default drawable, and the name always comes from getAuthor.
            if (itemType == 1) {
                ImageBinder.bindCircleImage(this.thumbnail, dynamic.getAuthorThumbnail(), R.drawable.tx);
            } else {
                ImageBinder.bindCircleImage(this.thumbnail, "", R.drawable.tx);
            }
            this.name.setText(dynamic.getAuthor());
        }
        time.setText(RelativeDateFormat.format(dynamic.getCtime()));
        //文本内容
        if (!TextUtils.isEmpty(dynamic.getSrcontent())) {
            content.setVisibility(View.VISIBLE);
            content.setMaxLines(Integer.MAX_VALUE);
            content.setText(dynamic.getSrcontent());
            content.post(new Runnable() {
                @Override
                public void run() {
                    if (content.getLineCount() >= 10) {
                        expandTip.setVisibility(VISIBLE);
                        expandTip.setText("全文");
                        content.setMaxLines(3);
                        isClose = true;
                    } else {
                        expandTip.setVisibility(GONE);
                        isClose = false;
                    }
                }
            });
        } else {
            content.setVisibility(View.GONE);
        }
        //图片
        List<DynamicInfo.Image> imageInfos = dynamic.getImages();
        List<DynamicInfo.VideosBean> videos = dynamic.getVideos();
        // Exactly one image uses the single fitted view, which sizes itself from the URL via
        // updateWH. Two or more use the grid. Failing both, videos are tried; otherwise all three
        // media views are hidden.
        if (imageInfos != null && imageInfos.size() == 1) {
            oneImage.setVisibility(VISIBLE);
            nineGrid.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            String url = imageInfos.get(0).getIurl();
            oneImage.updateWH(url);
            oneImage.setClickListener(new SingleFitterImageView.ClickListener() {
                @Override
                public void onClick() {
                    if (pvAddListener != null) {
                        pvAddListener.doAdd(item);
                    }
                }
            });
        } else if (imageInfos != null && imageInfos.size() > 0) {
            ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
            nineGrid.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            oneImage.setVisibility(GONE);
            for (DynamicInfo.Image image : imageInfos) {
                ImageInfo imageInfo = new ImageInfo();
                if (UrlUtils.isGif(image.getIurl())) {
                    imageInfo.setThumbnailUrl(image.getIurl());
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image.getIurl(), 2));
                }
                imageInfo.setBigImageUrl(image.getIurl());//大图url地址，可以不设置
                imageInfoList.add(imageInfo);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), imageInfoList);
            adapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                    if (pvAddListener != null) {
                        pvAddListener.doAdd(item);
                    }
                }
            });
            nineGrid.setAdapter(adapter);
        } else if (videos != null && videos.size() > 0) {
            nineGrid.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            oneImage.setVisibility(GONE);
            String imagePath = "";
            int imageWidth = 0;
            int imageHeight = 0;
            // Stops at the first video with both a URL and a thumbnail. Otherwise the loop ends
            // holding the last entry's values. For example, with [no thumbnail, thumbnail "t.jpg"
            // and URL] it uses "t.jpg" with the second entry's size.
            for (DynamicInfo.VideosBean videosBean : videos) {
                String url = videosBean.getVurl();
                imagePath = videosBean.getVthumburl();
                imageWidth = videosBean.getWidth();
                imageHeight = videosBean.getHeight();
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(imagePath)) {
                    break;
                }
            }
            // Without a thumbnail, sizing uses the reported dimensions directly. With one,
            // ImageBinder.getImageWH resolves the size asynchronously before setVideoWH runs.
            // finalImagePath exists because the anonymous listener needs an effectively final
            // variable.
            if (TextUtils.isEmpty(imagePath)) {
                setVideoWH(getContext(), videoImage1, videoImage2, imagePath, imageWidth, imageHeight);
            } else {
                String finalImagePath = imagePath;
                ImageBinder.getImageWH(this, imagePath, imageWidth, imageHeight, new ImageBinder.GetWHListener() {
                    @Override
                    public void getWHSuccess(int width, int height) {
                        setVideoWH(getContext(), videoImage1, videoImage2, finalImagePath, width, height);
                    }
                });
            }
        } else {
            oneImage.setVisibility(GONE);
            nineGrid.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
        String likeNum = "点赞";
        String commentNum = "评论";
        // Type 1 reads the top-level likeNum and commentNum. Other types prefer the statistic bean
        // and fall back to the top-level commentNum and support.
        if (itemType == 1) {
            likeNum = item.getLikeNum() <= 0 ? "点赞" : item.getLikeNum() + "";
            commentNum = item.getCommentNum() <= 0 ? "评论" : item.getCommentNum() + "";
            this.like.setText(likeNum);
            comment_size.setText(commentNum);
        } else {
            if (item.getStatistic() != null) {
                commentNum = item.getStatistic().getCommentNum() <= 0 ? "评论" : item.getStatistic().getCommentNum() + "";
                likeNum = item.getStatistic().getSupport() <= 0 ? "点赞" : item.getStatistic().getSupport() + "";
                like.setText(likeNum);
                comment_size.setText(commentNum);
            } else {
                commentNum = item.getCommentNum() <= 0 ? "评论" : item.getCommentNum() + "";
                likeNum = item.getSupport() <= 0 ? "点赞" : item.getSupport() + "";
                like.setText(likeNum);
                comment_size.setText(commentNum);
            }
        }
        // 社区
        String circleName = item.getCircleName();
        if (TextUtils.isEmpty(circleName)) {
            tvCircleName.setVisibility(GONE);
        } else {
            tvCircleName.setText(circleName);
            tvCircleName.setVisibility(VISIBLE);
        }
        String circleId = item.getCircleId();
        String finalCircleId = circleId;
        // Strips a JSON-array wrapper from the id, for example ["c1"] becomes c1; an id without
        // the wrapper passes through unchanged.
        if (!TextUtils.isEmpty(circleId)) {
            finalCircleId = circleId.replace("[\"", "").replace("\"]", "");
        }
        // Copied into an effectively final local for the click listener; the listener is replaced
        // on every bind, so it always targets the current circle.
        String circleIdForClick = finalCircleId;
        tvCircleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("CIRCLE_NAME", circleName);
                bundle.putString("CIRCLE_ID", circleIdForClick);
                bundle.putString("CIRCLE_COMPANYID", item.getCompanyid());
                Router.launchCircleDynamicsActivity(v.getContext(), bundle);
            }
        });
        // Always visible for dynamic items; labelType only affects posts.
        commentLayout.setVisibility(VISIBLE);
        if (isNew) {
            // Draws the cached liked state from the statistic bean right away, without touching
            // checkFlag; the checkLike call below then asks the service and supportStatus corrects
            // both.
            updateLike(item.getStatistic() != null ? item.getStatistic().isCheckFlag() : false);
        } else {
            updateLike(item.getSupport() == 1);
        }
        checkLike();
    }

    /**
     * 动态发布内容自适应
     *
     * @param context
     * @param videoImage1
     * @param videoImage2
     * @param imagePath
     * @param imageWidth
     * @param imageHeight
     */
    private void setVideoWH(Context context, ImageView videoImage1, ImageView videoImage2, String imagePath, int imageWidth, int imageHeight) {
        // Height >= width, including 0 x 0 from a missing size, uses the portrait view at half the
        // screen width with 14/9 height. Otherwise the landscape view is used: the screen width
        // minus 14 dp per side, at 16:9. Example: a 1080 px screen at density 3 gives 1080 - 84 =
        // 996 wide and 996 * 9 / 16 = 560 high.
        if (imageHeight >= imageWidth) {
            videoImage1.setVisibility(VISIBLE);
            videoImage2.setVisibility(GONE);
            ViewGroup.LayoutParams parmas = videoImage1.getLayoutParams();
            parmas.width = DPUtils.getScreenWidth(context) / 2;
            parmas.height = parmas.width * 14 / 9;
            videoImage1.setLayoutParams(parmas);
            ImageBinder.bind(videoImage1, imagePath, R.drawable.default_img);
        } else {
            videoImage1.setVisibility(GONE);
            videoImage2.setVisibility(VISIBLE);
            ViewGroup.LayoutParams parmas = videoImage2.getLayoutParams();
            parmas.width = DPUtils.getScreenWidth(context) - DPUtils.dp2px(14) * 2;
            parmas.height = parmas.width * 9 / 16;
            videoImage2.setLayoutParams(parmas);
            ImageBinder.bind(videoImage2, imagePath, R.drawable.default_img);
        }
    }

    /**
     * Stores itemType before delegating so the avatar, count and callback branches in setDynamic
     * see the new type.
     */
    public void setDynamic(DynamicInfo item, int itemType) {
        isNew = true;
        this.item = item;
        this.itemType = itemType;
        setDynamic(item);
    }

    /**
     * 点击展开、收起处理
     */
    private OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isClose) {
                expandTip.setText("收起");
                content.setMaxLines(Integer.MAX_VALUE);
            } else {
                expandTip.setText("展开");
                content.setMaxLines(3);
            }
            isClose = !isClose;
        }
    };

}
