/*
 * Shows one article's detail screen: a web view renders the body, while native views around it
 * show the source, author, view count, likes, comments, collection and follow state, and a list of
 * recommended articles. Creating the view wires the widgets, then fires independent requests for
 * detail, like state, comment ban, page config and collection state. The detail response fills
 * shared fields such as isMediaNum, mediaId, thumbnail and mediaName, which later clicks, sharing
 * and logging read. When the web body finishes loading, the view count is fetched and
 * recommendations are requested one second later. Comments slide up in a SlideUp panel, and
 * replies go through a CommentDialog built from the lzComment and beComment targets, while
 * EventBus delivers like-animation, audio-state and web-height events between register in
 * onCreateView and unregister in onDestroy.
 */
package com.evterio.news.page.newsdetail;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.business.event.WebviewHeightEvent;
import com.evterio.base.business.listener.AppBarStateChangeListener;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.CommonDetailShowModel;
import com.evterio.news.model.MediaNumberDetailResult;
import com.evterio.news.model.ReleaseContentResult;
import com.evterio.news.model.configmodel.ConfigResult;
import com.evterio.news.model.configmodel.DocDetailPageBean;
import com.evterio.news.model.configmodel.ShareConfigModel;
import com.evterio.news.network.Api;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.widget.DragFloatActionButton;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that one onClick handles most toolbar and bottom-bar buttons,
 * branching on the view id. Fields are filled by initViews and by network callbacks.
 */
public class CommonNewsDetailFragment extends Fragment implements View.OnClickListener{

    private Toolbar toolbar;
    private TextView title;
    private ImageView moreAction;
    private ImageView companyPic;

    private TextView newsTitle;
    private TextView tvNewsSoucre;
    private TextView tvNewsTime;
    private TextView companyName;
    private TextView time;


    private LinearLayout mediaViewCountLayout;
    private TextView mediaViewCount;

    private TextView viewCount;
    private TextView wordType;

    private TextView tvPingLun;
    private TextView focus;

    private NewDetailWebView webHeader;
    private RecyclerView recyclerView;

    private AppBarLayout appBarLayout;
    private LinearLayout companyInfoLayout;
    private LinearLayout mediaInfoLayout;


    private ImageView companyPicTop;
    private TextView companyNameTop;
    private TextView timeTop;
    private TextView focusTop;
    private ImageView topVip;

    private CommonNewsDetailAdapter adapter;
    private List<CommonDetailShowModel> showModels;
    private List<String> contentIds;
    private RelativeLayout like_layout;
    private NumImageView likePic;
    private NumImageView ivPingLun;
    private RelativeLayout comment_layout;
    private ImageView focusPic;
    private ImageView sharePic;

    private HFRecyclerControl hfRecyclerControl;

    /**
     * Set from the arguments in onCreateView. It is the key for most requests here, the comment
     * target, and the id used for collection and sharing.
     */
    private String docId;
    private String thumbnail;
    private String summary;
    /**
     * Raw article body from the detail response. doShare turns it into plain text when the summary
     * is empty.
     */
    private String srcContent = "";
    private String companyId;
    private String cbId;
    private String cbName;
    /**
     * Latest comment count, written only by updateCommentSize and passed to the comment panel as
     * its total.
     */
    private int commentSize = 0;
    /**
     * True when the detail marks the article as a media account post. It switches the H5 URLs, the
     * comment stype and source, the header rows and the log fields.
     */
    private boolean isMediaNum = false;
    /**
     * Whether the article is in the user's collection. It decides whether the collect button adds
     * or cancels.
     */
    private boolean isCollected = false;
    ContentDetailModel.CDetailBean cDetail;
    private RelativeLayout wordTypeLayout;
    private RelativeLayout infoLayout;
    /**
     * Current like state from the interact service. The like click cancels when it is true and
     * adds when it is false.
     */
    private boolean checkFlag = false;
    private String voiceUrl = "";
    /**
     * Like count last reported by the service, sent back as countNum on the next add or cancel.
     */
    private int currentSupportNum = 0;
    /**
     * Follow state for the media account, set by focusStatus. It picks cancelFocus or addFocus on
     * the follow buttons.
     */
    private boolean isFocused;

    /**
     * Author user id, taken from userid or, when that is empty, from cuserId. It is used for
     * follow calls, the author page link, the comment bundle and log fields.
     */
    private String mediaId;
    private ImageView vip;

    /**
     * Stores docId in the arguments bundle so the framework can recreate the fragment with it.
     * onCreateView reads it back under the same key.
     */
    public static CommonNewsDetailFragment newInstance(String docId){
        CommonNewsDetailFragment fragment = new CommonNewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("docId", docId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shared by checkLike, addLike and cancelLike, so every result path ends in
     * updateLikepicStatus or failed. Both of these re-enable the like button that the click
     * disabled.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean b, int currentCount) {
            currentSupportNum = currentCount;
            updateLikepicStatus(b, currentCount);
        }

        @Override
        public void addSupportSuccess(int num) {
            // Records the new count and liked state in the ViewCountApi singleton and sets its
            // refresh flag.
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(num);
            ViewCountApi.getInstance().setLiked(true);
            updateLikepicStatus(true, num);
            // Only an add plays the like animation and sends the like log; cancelSupportSuccess
            // does neither.
            showLikeAnim();
            currentSupportNum = num;
            likeUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int num) {
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(num);
            ViewCountApi.getInstance().setLiked(false);
            updateLikepicStatus(false, num);
            currentSupportNum = num;
        }

        @Override
        public void failed(boolean isLiked) {
            // On failure only the button is re-enabled. The icon and badge keep the state they had
            // before the click.
            like_layout.setEnabled(true);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Expects docId in the arguments, which newInstance always puts there.
        View view = inflater.inflate(R.layout.news_fragment_commonnew_detail_layout, container, false);
        docId = getArguments().getString("docId");
        //  初始化视图
        initViews(view);

        //  添加监听
        addListener(view);

        // Built after initViews because its listener callbacks write into the views. It must exist
        // before queryContentByDocId, which calls through it.
        commonNewsDetailApi = new CommonNewsDetailApi(docId);
        commonNewsDetailApi.setListener(commonNewsDetailListener);

        //  根据docId查询稿件详情
        queryContentByDocId();

        //  查询点赞状态
        checkLike();

        //查询禁止评语
        checkBanned();
        //查询文章页配置
        queryArticleConfig();

        //  查询是否收藏状态
        if(IService.getService(IUserData.class).isLogined()){
            // Collection state is only queried for a logged-in user. Otherwise isCollected keeps
            // its false default.
            checkIsFocused();
        }

        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events only within that span.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Asks the interact service for the like state. The answer arrives in
     * supportCallback.supportStatus, which sets the icon, the badge and currentSupportNum.
     */
    private void checkLike() {
        IService.getService(IInteract.class).checkSupport(docId, supportCallback);
    }

    /**
     * Both come from the article page config. relativeShow gates the recommendation list after the
     * body loads, and pvShow gates the view-count rows; both stay false until the config arrives.
     */
    private boolean relativeShow;
    private boolean pvShow;



    /**
     * Reads the page config and applies only the blocks present. The docDetailPage block toggles
     * the view-count rows and the recommendation switch. The share block's title, description and
     * URL values and their switches are stored in SpManager under fixed keys.
     */
    private void queryArticleConfig(){
        CommentApi.requestCommentConfig(new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.e("TAG", "article config："+s);
                ConfigResult configResult = JSON.parseObject(s, ConfigResult.class);
                if(configResult != null && configResult.getCode() == 0 && configResult.getData() != null){
                    if(configResult.getData().getDocDetailPage() != null){
                        DocDetailPageBean docDetailPageBean = configResult.getData().getDocDetailPage();
                        // Only the exact string "yes" turns a switch on; any other value, or a
                        // missing one, leaves the feature off.
                        relativeShow = "yes".equals(docDetailPageBean.getRelatedShow());
                        pvShow = "yes".equals(docDetailPageBean.getPvShow());
                        llNewsPv.setVisibility(pvShow ? View.VISIBLE : View.GONE);
                        mediaViewCountLayout.setVisibility(pvShow ? View.VISIBLE : View.GONE);
                    }
                    if(configResult.getData().getShare() != null){
                        ShareConfigModel model = configResult.getData().getShare();
                        if(model != null){
                            SpManager.getInstance().set("SHARE_TITLE_SWITCH", model.getShareTitleSwitch());
                            SpManager.getInstance().set("SHARE_TITLE", model.getShareTitle());
                            SpManager.getInstance().set("SHARE_DESC_SWITCH", model.getShareDescSwitch());
                            SpManager.getInstance().set("SHARE_DESC", model.getShareDesc());
                            SpManager.getInstance().set("SHARE_URL_SWITCH", model.getShareUrlSwitch());
                            SpManager.getInstance().set("SHARE_URL", model.getShareUrl());
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", ""+throwable.getMessage());
                throwable.printStackTrace();
            }
        });

    }

    /**
     * Applies a like state. b selects the filled or outline icon, and the badge shows the count
     * only above zero, e.g. 3 shows "3" while 0 hides the badge. It also stores checkFlag and
     * re-enables the button.
     */
    private void updateLikepicStatus(boolean b, int currentCount) {
        checkFlag = b;
        like_layout.setEnabled(true);
        if (b) {
            likePic.setImageResource(R.drawable.base_icon_like_select);
        } else {
            likePic.setImageResource(R.drawable.base_icon_like);
        }
        if(currentCount > 0){
            likePic.showPoint(""+currentCount);
        }else {
            likePic.hidePoint();
        }
    }

    private void queryContentByDocId() {
        commonNewsDetailApi.queryContentByDocId();
    }

    private CommonNewsDetailApi commonNewsDetailApi;
    /**
     * Receives the CommonNewsDetailApi responses: the detail, the media account card, follow
     * results and follow failures.
     */
    private CommonNewsDetailApi.CommonNewsDetailListener commonNewsDetailListener = new CommonNewsDetailApi.CommonNewsDetailListener() {
        @Override
        public void onDetailInfoSuccess(String response) {
            Log.d("TAG", "/queryContentByDocId: " + response);
            // A result whose code is not zero is ignored and leaves the page as it was.
            ContentDetailResult result = JSON.parseObject(response, ContentDetailResult.class);
            if (result != null && result.getCode() == 0) {
                String src = result.getData().getSrc();
                contentType = result.getData().getContentType();
                // An article counts as a media account post when src equals the media label or
                // contentType is "official". Such posts take mediaName from the author and all
                // others take it from the source.
                if ("媒体号".equals(src) || "official".equals(contentType)) {
                    isMediaNum = true;
                    mediaName = result.getData().getAuthor();
                }else {
                    isMediaNum = false;
                    mediaName = result.getData().getSource();
                }
                thumbnail = result.getData().getThumbnail();
                summary = result.getData().getSummary();
                // Fresh lists are created for each detail response, and this same showModels
                // instance is handed to the adapter. Later adds from the recommendation query
                // therefore appear after notifyDataSetChanged without another setShowModels.
                showModels = new ArrayList<>();
                contentIds = new ArrayList<>();
                companyId = result.getData().getCompanyid();
                // Only the first tag entry is kept. Its id and name drive the wordType label and
                // its click target.
                if(result.getData().getCibiao() != null && result.getData().getCibiao().size() > 0){
                    cbId = result.getData().getCibiao().get(0).getCbid();
                    cbName = result.getData().getCibiao().get(0).getCbname();
                }
                adapter.setShowModels(showModels);
                adapter.notifyDataSetChanged();

                articleType = result.getData().getArticleType();
                docCompanyId = result.getData().getCompanyid();
                mediaId = result.getData().getUserid();
                // Falls back to cuserId when userid is empty or null.
                if(TextUtils.isEmpty(mediaId)){
                    mediaId = result.getData().getCuserId();
                }

                // Media posts fetch the account card and the follow state. The follow buttons are
                // hidden when the logged-in user id equals mediaId.
                if (isMediaNum) {
                    commonNewsDetailApi.queryMediaNumDetail(mediaId);
                    commonNewsDetailApi.queryFocus(mediaId);
                    if(IService.getService(IUserData.class).getUserId().equals(mediaId)){
                        focus.setVisibility(View.GONE);
                        focusTop.setVisibility(View.GONE);
                    }else {
                        focus.setVisibility(View.VISIBLE);
                        focusTop.setVisibility(View.VISIBLE);
                    }
                }else {
                    // Other posts show the tag label instead, and hide it when no tag name came
                    // back.
                    if(!TextUtils.isEmpty(cbName)){
                        wordType.setVisibility(View.VISIBLE);
                        wordType.setText(cbName);
                    }else {
                        wordType.setVisibility(View.GONE);
                    }
                }
                // Runs last because initTitle reads isMediaNum and builds the web URL from it.
                initTitle(result.getData());
            }
        }

        @Override
        public void onMediaNumInfo(String response) {
            // Fills both author rows and the toolbar title with the account name. It seeds
            // currentFocusCount from the follower count shown beside the top avatar.
            MediaNumberDetailResult result = JSON.parseObject(response, MediaNumberDetailResult.class);
            if(result != null && result.getCode() == 0){
                companyName.setText(result.getData().getColorfulCloudName());
                companyNameTop.setText(result.getData().getColorfulCloudName());
                title.setText(result.getData().getColorfulCloudName());
                currentFocusCount = result.getData().getVolumeOfFollowed();
                timeTop.setText(currentFocusCount + "粉丝");
                ImageBinder.bind(companyPic, result.getData().getThumbnail(), R.drawable.default_img);
                ImageBinder.bind(companyPicTop, result.getData().getThumbnail(), R.drawable.default_img);
                int identify = 0;
                if(result.getData() != null){
                    identify = result.getData().getIdentity();
                }

                // Only identity 1 shows the badge on both avatars. A null data block keeps
                // identify at 0.
                if(identify == 1){
                    vip.setVisibility(View.VISIBLE);
                    topVip.setVisibility(View.VISIBLE);
                }else {
                    vip.setVisibility(View.GONE);
                    topVip.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void focusStatus(boolean success, boolean focusChecked) {
            isFocused = focusChecked;
            updateFocusBtn(focusChecked);
            if(success){
                if(isFocused){
                    currentFocusCount++;
                    attentionUploadLog();
                }else {
                    if(currentFocusCount > 0){
                        currentFocusCount--;
                    }
                }
                timeTop.setText(currentFocusCount + "粉丝");
            }
        }

        @Override
        public void focusFail() {
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            ToastUtils.show("取关失败");
        }

        @Override
        public void showDetailPv(DocDetailPageBean docDetailPageBean) {
        }
    };

    /**
     * H5 address of the article body, built in initTitle and loaded into webHeader.
     */
    String url = "";
    /**
     * Follower count shown beside the top avatar. onMediaNumInfo seeds it and focusStatus adjusts
     * it.
     */
    private int currentFocusCount;
    private String mediaName;

    /**
     * Publishes the state through FocusStateChageUtil with its changed flag set. It then styles
     * both follow buttons the same way: gray text on the selected background when followed, white
     * text on the normal background otherwise.
     */
    private void updateFocusBtn(boolean focusChecked) {
        FocusStateChageUtil.getInstance().setFocusStateChange(true);
        FocusStateChageUtil.getInstance().setCurrentFocusState(focusChecked);
        if(focusChecked){
            focus.setText("已关注");
            focusTop.setText("已关注");
            focus.setTextColor(focus.getResources().getColor(R.color.main_gray_color));
            focus.setBackgroundResource(R.drawable.news_focus_btn_selected_bg);
            focusTop.setTextColor(focusTop.getResources().getColor(R.color.main_gray_color));
            focusTop.setBackgroundResource(R.drawable.news_focustop_btn_selected_bg);
        }else {
            focus.setText("关注");
            focusTop.setText("关注");
            focus.setTextColor(focus.getResources().getColor(R.color.white));
            focus.setBackgroundResource(R.drawable.news_focus_btn_normal_bg);
            focusTop.setTextColor(focusTop.getResources().getColor(R.color.white));
            focusTop.setBackgroundResource(R.drawable.news_focus_btn_normal_bg);
        }
    }


    /**
     * Fetches this article's view count after the body loads and shows it plus one, e.g. a pv of
     * 41 shows 42 in both rows and is stored in ViewCountApi. Errors leave the rows unchanged.
     */
    private void queryPvUv(){
        String url = Api.queryPvUv();
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", docId);
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "/queryPvUv: " + s);
                JSONObject jsonObject = JSON.parseObject(s);
                if(jsonObject != null && jsonObject.getInteger("code") == 0){
                    int viewCountValue = jsonObject.getJSONObject("data").getInteger("pv");
                    viewCount.setText(viewCountValue+1 + "");
                    mediaViewCount.setText(viewCountValue+1 + "");
                    ViewCountApi.getInstance().setRefreshViewCount(viewCountValue+1);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }

    /**
     * The only place the comment count changes. The badge shows only above zero, and ViewCountApi
     * gets the number with its comment flag set. Callers are the count request, its error path
     * with 0, and the comment list callback.
     */
    public void updateCommentSize(int size){
        commentSize = size;
        Log.d("TAG", "comment size ;" + size);
        if(size > 0){
            ivPingLun.showPoint(""+size);
        }else {
            ivPingLun.hidePoint();
        }

        ViewCountApi.getInstance().setComment(true);
        ViewCountApi.getInstance().setCommentNum(commentSize);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // The comment count is re-read on every resume, not only once at creation.
        getCommentSizeTaskNew();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void getCommentSizeTaskNew() {
        CommentApi.getCommentSizeTaskNew(docId, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if(jsonObject!=null && jsonObject.getInteger("code") == 0){
                    int num = jsonObject.getJSONObject("data").getInteger("num");
                    updateCommentSize(num);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A failed count request resets the badge to zero instead of keeping the older
                // value.
                updateCommentSize(0);
                Log.e("TAG", ""+throwable.getMessage());
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Fills the header from the detail model, chooses the H5 URL by isMediaNum, records a browse
     * entry and starts loading the body. A null model changes nothing.
     */
    private void initTitle(ContentDetailModel model) {
        if (model == null) return;

        // A hasVoice of -1 hides the audio button. Any other value asks the server for an audio
        // URL, and queryVoice shows the button only if one comes back.
        if(model.getHasVoice() == -1){
            voiceBtn.setVisibility(View.GONE);
        }else {
            queryVoice();
        }
        cDetail = model.getCDetail();
        srcContent = model.getSrcontent();
        title.setVisibility(View.VISIBLE);
        newsTitle.setText(model.getTitle());
        companyInfoLayout.setVisibility(View.GONE);
        // Without a source, the source label is hidden and the toolbar shows a fixed title.
        String sou = model.getSource();
        if(TextUtils.isEmpty(sou)){
            tvNewsSoucre.setVisibility(View.GONE);
            title.setText("详情");
        }else {
            tvNewsSoucre.setVisibility(View.VISIBLE);
            tvNewsSoucre.setText(""+sou);
            title.setText(""+sou);
        }
        String pushTime = model.getPushtime();
        tvNewsTime.setText(RelativeDateFormat.format(pushTime));

        // Media posts swap the tag row for the author row and use the media H5 base; others keep
        // the tag row. Both URLs end with the docid followed by the isNew flag.
        if (isMediaNum) {
            wordTypeLayout.setVisibility(View.GONE);
            mediaInfoLayout.setVisibility(View.VISIBLE);
            companyName.setText(model.getAuthor());
            time.setText(RelativeDateFormat.format(model.getPushtime()));
            companyNameTop.setText(model.getAuthor());
            timeTop.setText(currentFocusCount + "粉丝");
            url = CommonApi.getSingleMNDetailH5Url() + model.getDocid()+"&isNew=yes";
        } else {
            url = CommonApi.getSingleDetailH5Url() + model.getDocid()+"&isNew=yes";
            wordTypeLayout.setVisibility(View.VISIBLE);
            mediaInfoLayout.setVisibility(View.GONE);
        }
        //  添加浏览
        addFocus("browse");

        // When this load finishes, the handler set in initViews starts the view-count query and
        // the delayed recommendation fetch.
        webHeader.load(url);

    }

    private int articleType;
    private String docCompanyId;
    private SlideUp slideUp;
    protected LottieAnimationView lottieView;
    protected FrameLayout baseLikeAnimLayout;
    private LinearLayout llNewsPv;

    /**
     * Posts docId as JSON and stores the returned url in the voiceUrl field; the local variable of
     * the same name holds the endpoint. The button appears only when that url is not empty, and a
     * response without data keeps the earlier value.
     */
    private void queryVoice(){
        String voiceUrl = Api.broadcastContent();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("docid", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, voiceUrl, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if(jsonObject != null && jsonObject.getInteger("code") == 0){
                    if(jsonObject.containsKey("data") && jsonObject.getJSONObject("data") != null){
                        CommonNewsDetailFragment.this.voiceUrl = jsonObject.getJSONObject("data").getString("url");
                    }

                    if(!TextUtils.isEmpty(CommonNewsDetailFragment.this.voiceUrl)){
                        voiceBtn.setVisibility(View.VISIBLE);
                    }else {
                        voiceBtn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Must run after initViews, because every view it touches is looked up there.
     */
    private void addListener(View view) {
        toolbar.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The collapsed header shows the compact author row only for media posts. Expanding always
        // restores the plain title.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if(state == State.EXPANDED){
                    companyInfoLayout.setVisibility(View.GONE);
                    title.setVisibility(View.VISIBLE);
                }else if(state == State.COLLAPSED){
                    if (isMediaNum) {
                        companyInfoLayout.setVisibility(View.VISIBLE);
                        title.setVisibility(View.GONE);
                    }
                }
            }
        });

        // These views all route to this fragment's onClick, which branches on the view id.
        emptyView2.setOnClickListener(this);
        comment_layout.setOnClickListener(this);
        focusPic.setOnClickListener(this);
        sharePic.setOnClickListener(this);
        moreAction.setOnClickListener(this);
        wordType.setOnClickListener(this);
        companyPic.setOnClickListener(this);
        companyPicTop.setOnClickListener(this);
        focus.setOnClickListener(this);
        focusTop.setOnClickListener(this);

        // Besides bindSingleClick, the button is disabled until supportCallback answers, so a
        // second tap cannot start a parallel add or cancel.
        ViewUtils.bindSingleClick(view, R.id.like_layout, new ViewUtils.SingleOnClicklistener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(!IService.getService(IUserData.class).isLogined()){
                    Router.launchLoginActivity(getActivity());
                }else {
                    like_layout.setEnabled(false);
                    if(checkFlag){
                        cancelLike();
                    }else {
                        addLike();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * lzComment is the thread root the user last opened in the panel, and beComment is the target
     * of the reply being written. When beComment is null, buidlBundle builds a top-level comment.
     */
    private BeComment lzComment;
    private BeComment beComment;
    private CommentDialog commentDialog;
    private CommentTreeListLayout commentLayout;
    /**
     * Guards the load-finish handler so that view counts and recommendations are requested once,
     * even if the page finishes loading again.
     */
    private boolean isQueryRelatived = false;
    /**
     * After a comment is posted, this opens the panel if it is closed and refreshes it. It uses
     * mode 2 inside an open thread and mode 1 at top level, then re-reads the count.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();

            showComments();
            if (lzComment != null) {
                commentLayout.startRefesh(2);
            } else {
                commentLayout.startRefesh(1);
            }

            getCommentSizeTaskNew();
        }

        @Override
        public void onDismiss() {
            // Clears the reply target when the dialog closes, so the next dialog starts from
            // lzComment or from top level.
            beComment = null;
        }
    };


    /**
     * Looks up views, builds the comment panel and the recycler, and registers the view-level
     * listeners. It must run before addListener and before any request callback touches the views.
     */
    private void initViews(View view) {
        baseLikeAnimLayout = (FrameLayout) view.findViewById(com.evterio.base.R.id.baseLikeAnimLayout);
        rootView = view.findViewById(R.id.rootView);
        vip = (ImageView) view.findViewById(R.id.vip);
        topVip = (ImageView) view.findViewById(R.id.topVip);

        commentLayout = (CommentTreeListLayout) view.findViewById(R.id.commentLayout);
        int height = DPUtils.getScreenHeight(getActivity());
        // The panel is sized to the full screen height and starts invisible, with SlideUp
        // controlling it from the hidden state.
        commentLayout.setViewWH(height);
        commentLayout.setVisibility(View.INVISIBLE);
        commentLayout.showBottomComment(false);

        // Gestures count within two thirds of the screen height, e.g. 1280 px on a 1920 px screen,
        // and the panel starts hidden at the bottom.
        slideUp = new SlideUpBuilder(commentLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        Log.d("TAG", "percent: "+percent);
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // Whenever the panel becomes GONE, the thread root is dropped, so the next
                        // comment from the input bar is top-level.
                        if (visibility == View.GONE) {
                            emptyView2.setVisibility(View.GONE);
                            rootView.setEnabled(false);
                            lzComment = null;
                        } else {
                            rootView.setEnabled(true);
                            emptyView2.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .withTouchableAreaPx(height*2/3)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();

        lottieView = (LottieAnimationView) view.findViewById(com.evterio.base.R.id.lottieView);
        inputLayout = view.findViewById(R.id.inputLayout);
        emptyView2 = view.findViewById(R.id.emptyView2);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        title = (TextView) view.findViewById(R.id.title);
        moreAction = (ImageView) view.findViewById(R.id.moreAction);
        companyPic = (ImageView) view.findViewById(R.id.companyPic);
        newsTitle = (TextView) view.findViewById(R.id.newsTitle);
        companyName = (TextView) view.findViewById(R.id.companyName);
        time = (TextView) view.findViewById(R.id.time);
        mediaViewCountLayout = (LinearLayout)view.findViewById(R.id.mediaViewCountLayout);
        mediaViewCount = (TextView)view.findViewById(R.id.media_viewCount);
        viewLine = view.findViewById(R.id.view_line);
        focus = (TextView) view.findViewById(R.id.focus);
        webHeader = (NewDetailWebView) view.findViewById(R.id.webHeader);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // HFRecyclerControl sets the adapter on the recycler. The adapter receives its model list
        // later, in onDetailInfoSuccess.
        adapter = new CommonNewsDetailAdapter();
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        companyInfoLayout = (LinearLayout) view.findViewById(R.id.companyInfoLayout);
        mediaInfoLayout = (LinearLayout) view.findViewById(R.id.mediaInfoLayout);

        companyPicTop = (ImageView) view.findViewById(R.id.companyPicTop);
        companyNameTop = (TextView) view.findViewById(R.id.companyNameTop);
        timeTop = (TextView) view.findViewById(R.id.timeTop);
        focusTop = (TextView) view.findViewById(R.id.focusTop);
        viewCount = (TextView)view.findViewById(R.id.viewCount);
        wordType = (TextView) view.findViewById(R.id.wordType);
        tvNewsSoucre = (TextView)view.findViewById(R.id.tv_media_source);
        tvNewsTime = (TextView)view.findViewById(R.id.tv_news_time);
        like_layout = (RelativeLayout)view.findViewById(R.id.like_layout);
        likePic = (NumImageView)view.findViewById(R.id.likePic);
        tvPingLun = (TextView) view.findViewById(R.id.editview1);
        ivPingLun = (NumImageView)view.findViewById(R.id.commentPic);
        comment_layout = (RelativeLayout)view.findViewById(R.id.comment_layout);

        focusPic = (ImageView)view.findViewById(R.id.focusPic);

        sharePic = (ImageView)view.findViewById(R.id.sharePic);
        wordTypeLayout = (RelativeLayout)view.findViewById(R.id.wordTypeLayout);
        infoLayout = (RelativeLayout)view.findViewById(R.id.infoLayout);

        // Applies StatusBarUtil's dark and immersive modes to the host activity.
        StatusBarUtil.darkMode(getActivity());
        StatusBarUtil.immersive(getActivity());
        llNewsPv = (LinearLayout) view.findViewById(R.id.ll_news_pv);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The like and collect animations share one overlay, which is hidden again when
                // either one ends.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        tvPingLun.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //这里要判断是否已经登录
                if (IService.getService(IUserData.class).isLogined()) {
                    beComment = lzComment;
                    // Replies go to lzComment when a thread is open. Replying to a thread root
                    // written by the current user is refused with a toast.
                    if (beComment == null || !IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                        showCommentDialog();
                    } else {
                        ToastUtils.show("不能回复自己~");

                    }
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The panel's close button clears the thread root and hides the overlay before the panel
        // slides down.
        commentLayout.setCloseListener(new CommentTreeListLayout.CloseListener() {
            @Override
            public void close() {
                lzComment = null;
                emptyView2.setVisibility(View.GONE);
                slideUp.hide();
            }
        });
        commentLayout.setResetBeComment(new CommentTreeListLayout.ResetBeComment() {
            @Override
            public void resetBeComment() {
                lzComment = null;
            }
        });

        rootView.setEnabled(false);
        voiceBtn = (DragFloatActionButton)view.findViewById(R.id.voiceBtn);
        voiceBtn.setOnClickListener(this);
        // Syncs the audio button with the shared player, which may already be playing when this
        // page opens.
        PlayService playService = RippleApi.getInstance().getPlayService();
        if(playService != null){
            playBtn(playService.isPlaying());
        }
        commentLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {
            @Override
            public void secondCreateComment(CommentInfo receiver) {
                // Builds a second-level reply target: pid is the tapped comment's id and scid is
                // its scid. setLzCommentInfo instead uses the root's own comment id as scid.
                beComment = new BeComment();
                beComment.setPid(receiver.getCommentId());
                beComment.setBeCommentedId(receiver.getDoCommentId());
                beComment.setBeCommentedName(receiver.getDoCommentName());
                beComment.setScid(receiver.getScid());

                showCommentDialog();
            }

            @Override
            public void setLzCommentInfo(CommentInfo lzInfo) {
                lzComment = new BeComment();
                lzComment.setPid(lzInfo.getCommentId());
                lzComment.setBeCommentedId(lzInfo.getDoCommentId());
                lzComment.setBeCommentedName(lzInfo.getDoCommentName());
                lzComment.setScid(lzInfo.getCommentId());
            }

            @Override
            public void updateCommentList(int num, int num1, String dislikeNum) {
                // Only the first count updates the badge; the other two values are not used here.
                updateCommentSize(num);
            }
        });
        webHeader.setOnLoadFinishListener(new NewDetailWebView.OnLoadFinishListener() {
            @Override
            public void onFinish() {
                // The recommendation step runs 1000 ms after the load and reads relativeShow at
                // that moment. When relativeShow is false, the adapter's recommendation section is
                // switched off.
                if(!isQueryRelatived){
                    isQueryRelatived = true;
                    queryPvUv();
                    HandlerUtils.postDelay(new Runnable() {
                        @Override
                        public void run() {
                            // Creates the lists if the detail response has not arrived yet, so the
                            // adds that follow have a target.
                            if(showModels == null)showModels = new ArrayList<>();
                            if(contentIds == null) contentIds = new ArrayList<>();
                            if(relativeShow){
                                queryReleaseContent();
                            }else {
                                if(!relativeShow){
                                    adapter.setSeeShow(false);
                                }else {
                                    addNoReleaseContent(true);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Appends a NO_ARTICLE_TYPE placeholder row and sets whether the adapter shows the section.
     */
    private void addNoReleaseContent(boolean show){
        CommonDetailShowModel showModel = new CommonDetailShowModel();
        showModel.setType(CommonDetailShowModel.NO_ARTICLE_TYPE);
        showModels.add(showModel);
        adapter.setSeeShow(show);
        adapter.notifyDataSetChanged();
    }


    /**
     * The dialog's arguments capture beComment at this moment. Its listener handles the refresh
     * and the cleanup.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * Without beComment, the comment targets the article: pid is docId and the recipient is empty.
     * With it, the bundle carries the parent comment id, the recipient and the scid, and sets
     * secondComment. stype and source differ for media posts.
     */
    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", docId);

        String stype = isMediaNum ? "mthContent":"content";
        boolean secondComment;
        if (beComment == null) {
            secondComment = false;
            bundle.putString("pid", docId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            secondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            bundle.putString("scid", beComment.getScid());
        }
        bundle.putBoolean("secondComment", secondComment);

        bundle.putString("stype", stype);
        bundle.putString("title", newsTitle.getText().toString());
        // This link always uses the non-media H5 base, whatever isMediaNum is.
        String commentLink = CommonApi.getH5Url() + docId;
        bundle.putString("commentLink", commentLink);
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", companyId);
        bundle.putString("sourceType", "0");
        bundle.putString("docCompanyId", docCompanyId);

        bundle.putString("docUserId", mediaId);
        bundle.putString("source", isMediaNum ? "official" : "dazzle");
        bundle.putString("pageId", "articleDetails");
        bundle.putString("docType", "article");
        bundle.putString("userName", mediaName);
        return bundle;
    }

    /**
     * Posts a one-element docids list. A non-empty data array means comments are closed for this
     * article, so input is disabled with a closed hint. Otherwise, and also when the request
     * fails, the user's own speaking permission is checked next.
     */
    private void checkBanned() {
        String url = Api.queryArticleIsNoComment();
        List<String> docIdList = new ArrayList<>();
        docIdList.add(docId);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("docids", docIdList);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if(jsonObject != null && jsonObject.getInteger("code") == 0){
                    JSONArray array = jsonObject.getJSONArray("data");
                    if(array != null && array.size() > 0){
                        tvPingLun.setHint("评论已关闭");
                        tvPingLun.setEnabled(false);
                    }else {
                        tvPingLun.setHint(R.string.comment_hint);
                        tvPingLun.setEnabled(true);
                        isNoComment();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                isNoComment();
            }
        });
    }

    /**
     * Runs only for logged-in users, and the speak status decides: true enables input, false
     * disables it with the no-speaking hint. For logged-out users the input keeps its previous
     * state.
     */
    private void isNoComment(){
        if(IService.getService(IUserData.class).isLogined()){
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean b) {
                    if(b){
                        tvPingLun.setEnabled(true);
                        tvPingLun.setHint("写评论...");
                    }else {
                        tvPingLun.setEnabled(false);
                        tvPingLun.setHint(R.string.cannot_speak);
                    }
                }
            });
        }
    }


    /**
     * Reads the collection state of the article, keyed by docId, and sets isCollected and the
     * collect icon. Errors are only logged.
     */
    private void checkIsFocused() {
        String url = CommonApi.isFocus();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beFollowedId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String s) {
                Log.d("TAG", ""+s);
                JSONObject jsonObject1 = JSON.parseObject(s);
                if(jsonObject1 != null && jsonObject1.getInteger("code") == 0){
                    isCollected = jsonObject1.getJSONObject("data").getBoolean("checkFlag");
                    if(isCollected){
                        focusPic.setImageResource(R.drawable.news_icon_collection_s);
                    }else {
                        focusPic.setImageResource(R.drawable.base_icon_save);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", ""+throwable.getMessage());
            }
        });
    }

    /**
     * Routes clicks for the views registered in addListener and for the voice button. Collect and
     * follow require login and open the login screen otherwise. The analytics click is tracked on
     * every path, including those early returns.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.emptyView2) {
            hideComments();
        } else if (id == R.id.comment_layout) {
            // The comment icon toggles the panel open or closed.
            if (!slideUp.isVisible()) {
                showComments();
            } else {
                hideComments();
            }
        } else if (id == R.id.focusPic) {
            if(!IService.getService(IUserData.class).isLogined()){
                Router.launchLoginActivity(v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if(!isCollected){
                addFocus("collection");
            }else {
                cancelFocus();
            }
        } else if (id == R.id.moreAction || id == R.id.sharePic) {
            doShare(v);
        } else if (id == R.id.wordType) {
            // Opens the H5 page for the tag taken from the detail response, titled with the tag
            // name.
            String workMarkUrl = CommonApi.getWorkMarkH5Url() +cbId;
            WebViewActivity.launch(v.getContext(), workMarkUrl, cbName);
        } else if (id == R.id.focus || id == R.id.focusTop) {
            if(!IService.getService(IUserData.class).isLogined()){
                Router.launchLoginActivity(v.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Sets FocusChangeApi's refresh flag before the request. The result comes back through
            // focusStatus or the fail callbacks.
            FocusChangeApi.getInstance().setRefreshItem(true);
            if(isFocused){
                commonNewsDetailApi.cancelFocus(mediaId);
            }else {
                commonNewsDetailApi.addFocus(mediaId);
            }
        } else if (id == R.id.companyPic || id == R.id.companyPicTop) {
            Bundle bundle = new Bundle();
            bundle.putString("MEDIA_NUM_ID", mediaId);
            bundle.putString("FANS_ID", mediaId);
            Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
        } else if (id == R.id.voiceBtn) {
            // When nothing is playing and no track is loaded, this builds a NEWS track from the
            // article and starts it. When a track is loaded but paused, playPause resumes it, and
            // when a track is playing, it pauses. playBtn updates right away without waiting for
            // the player event.
            PlayService playService = RippleApi.getInstance().getPlayService();
            if (playService != null) {
                if (!playService.isPlaying()) {
                    Music playInfo = playService.getPlayingMusic();
                    if (playInfo == null || TextUtils.isEmpty(playInfo.getId())) {
                        Music info = new Music();
                        info.setType(Music.Type.NEWS);
                        info.setId(docId);
                        info.setCoverPath(thumbnail);
                        info.setTitle(newsTitle.getText().toString());
                        info.setPath(voiceUrl);
                        playService.play(info);
                    } else {
                        playService.playPause();
                    }
                    playBtn(true);
                } else {
                    playService.playPause();
                    playBtn(false);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows an animated GIF while playing and the static icon otherwise.
     */
    private void playBtn(boolean playing) {
        if (playing) {
            ImageBinder.bindLocalGif(voiceBtn, R.drawable.news_audio_play_gif, 0);
        } else {
            voiceBtn.setImageResource(R.drawable.news_audio_icon);
        }
    }

    /**
     * Sends docId, the title and the last known count, with the author id as sid. Results go to
     * supportCallback.
     */
    private void addLike() {
        SupportInfo info = new SupportInfo();
        info.id = docId;
        info.name = newsTitle.getText().toString();
        info.type = "content";
        info.countType = "support";
        info.sid = mediaId;
        info.countNum = currentSupportNum;
        IService.getService(IInteract.class).addSupportNew(info, supportCallback);
    }

    /**
     * Same request shape as addLike, but without sid.
     */
    private void cancelLike() {
        SupportInfo info = new SupportInfo();
        info.id = docId;
        info.name = newsTitle.getText().toString();
        info.type = "content";
        info.countType = "support";
        info.countNum = currentSupportNum;
        IService.getService(IInteract.class).cancelSupportNew(info, supportCallback);
    }


    /**
     * Opens the panel only if it is hidden, passing the current count and the doc and author ids
     * so it loads the first page. Enabling rootView and showing the overlay matches what the
     * SlideUp visibility callback does.
     */
    private void showComments() {
        if (!slideUp.isVisible()) {
            rootView.setEnabled(true);
            emptyView2.setVisibility(View.VISIBLE);
            commentLayout.setCommentsTotal(commentSize);
            commentLayout.setFirstDocData(docId, mediaId, true);
            slideUp.show();
        }
    }

    /**
     * Hides the panel unconditionally; the SlideUp listener then clears the thread root.
     */
    private void hideComments() {
        rootView.setEnabled(false);
        emptyView2.setVisibility(View.GONE);
        slideUp.hide();
    }
    private View emptyView2;
    private View rootView;
    private View viewLine;
    private View inputLayout;

    private DragFloatActionButton voiceBtn;


    /**
     * Builds share info from the thumbnail, the title and the summary, falling back to the plain
     * text of the body when the summary is empty. The URL picks the media or the normal H5 base
     * and adds the download-tip flag. The listeners log the chosen channel on start and count a
     * successful share.
     */
    private void doShare(final View view) {
        final ShareInfo mShareInfo = new ShareInfo();
        mShareInfo.imgUrl = thumbnail;
        mShareInfo.copyShow = true;
        mShareInfo.title = newsTitle.getText().toString();
        String text = "";
        if (TextUtils.isEmpty(summary)) {
            String plainText = UtilsTools.Html2Text(srcContent);
            if(!TextUtils.isEmpty(plainText)){
                text = plainText;
            }
        } else {
            text = summary;
        }
        mShareInfo.description = text;
        String shareUrl = isMediaNum ? CommonApi.getH5MNUrl() + docId + "&isNew=yes" : CommonApi.getH5Url() + docId + "&isNew=yes";
        mShareInfo.pathUrl = shareUrl + "&downloadTips=true";
        mShareInfo.reportShow = false;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo introduce) {
                addShareCount();
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        // Copy link builds the same URL as the share path and logs COPY as the channel.
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String copyText = isMediaNum ? CommonApi.getH5MNUrl() + docId + "&isNew=yes" : CommonApi.getH5Url() + docId + "&isNew=yes";
                copyText = copyText + "&downloadTips=true";
                CopyUtils.copy(getActivity(), copyText);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        // The view's context is cast to Activity, so doShare must be called from a view hosted
        // directly in an Activity.
        IService.getService(IShare.class).share((Activity) view.getContext(), mShareInfo);
    }

    /**
     * Builds the common log payload. If contentType is still empty, it is filled in here from
     * isMediaNum and kept in the field, so later logs reuse it.
     */
    private StatisticsInfo getInfo(){
        StatisticsInfo info = new StatisticsInfo();
        info.docId = docId;
        if(TextUtils.isEmpty(contentType)){
            if(isMediaNum){
                contentType = "official";
            }else {
                contentType = "normal";
            }
        }
        info.source = contentType;
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = docCompanyId;
        info.docType = StatisticsInfo.getDocType(articleType);
        info.title = newsTitle.getText().toString();
        info.type = isMediaNum ? "mthContent" : "content";
        info.pageId = "articleDetails";
        info.docUserId = mediaId;
        info.beAttentionCompanyId = docCompanyId;
        info.userName = mediaName;
        return info;
    }

    private void shareUploadLog(IShare.Platform platform){
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void likeUploadLog(){
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByLike(info);
    }

    private void keepUploadLog(){
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByKeep(info);
    }

    private void attentionUploadLog(){
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByAttention(info);
    }

    /**
     * Adds one to the share count with ACTION 2 and no callback.
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = docId;
        info.name = newsTitle.getText().toString();
        info.type = "content";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }


    /**
     * Removes the article from the collection. Only a zero code flips isCollected and the icon; a
     * request error shows a toast.
     */
    private void cancelFocus(){
        String url = CommonApi.cancelFocus();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beFollowedId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.e("TAG", ""+s);
                JSONObject jsonObject = JSON.parseObject(s);
                if(jsonObject != null && jsonObject.getInteger("code") == 0){
                    isCollected = false;
                    focusPic.setImageResource(R.drawable.base_icon_save);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("取消收藏失败");
            }
        });

    }



    /**
     * Posts a record for this article, with its thumbnail, link, author and type in others.
     * "browse" goes to the browse endpoint and its reply is only logged. Any other type goes to
     * the follow endpoint, and for "collection" a zero code marks the article collected, plays the
     * animation and logs it.
     */
    private void addFocus(final String beFollowedType){
        String url;
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", ""+System.currentTimeMillis());
        jsonObject.put("beFollowedId", docId);
        jsonObject.put("beFollowedName", newsTitle.getText().toString());
        jsonObject.put("beFollowedType", beFollowedType);

        JSONObject otherObject = new JSONObject();
        otherObject.put("thumbnail", thumbnail);
        otherObject.put("url",
                isMediaNum ? CommonApi.getH5MNUrl() + docId + "&isNew=yes" : CommonApi.getH5Url() + docId + "&isNew=yes");
        otherObject.put("type", "CLOUDTYPE");
        otherObject.put("author", mediaName);
        otherObject.put("isNew", "yes");
        jsonObject.put("others", otherObject);

        if("browse".equals(beFollowedType)){
            url = CommonApi.addBrowse();
        }else {
            url = CommonApi.addFocus();
        }

        Log.d("http", "url: "+url);
        Log.d("http", "params: "+jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.e("TAG", ""+s);
                if("collection".equals(beFollowedType)){
                    JSONObject jsonObject = JSON.parseObject(s);
                    if(jsonObject != null && jsonObject.getInteger("code") == 0){
                        isCollected = true;
                        focusPic.setImageResource(R.drawable.news_icon_collection_s);
                        showCollectAnim();
                        keepUploadLog();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("收藏失败");
            }
        });

    }

    /**
     * 详情页底部为您推荐
     */
    private void queryReleaseContent() {
        // On a non-empty list, a title row with the placeholder id "1" is added first, so
        // contentIds and showModels stay aligned by index. One row per article follows.
        String url = Api.queryRecommend();
        Map<String, String> params = new HashMap<>();
        params.put("docId", docId);
        params.put("userName", IService.getService(IUserData.class).getNickName());
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "/queryReleaseContent: " + s);
                ReleaseContentResult result = JSON.parseObject(s, ReleaseContentResult.class);
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().size() > 0) {
                    CommonDetailShowModel commonDetailShowModel = new CommonDetailShowModel();
                    commonDetailShowModel.setType(CommonDetailShowModel.TITLE_TYPE);
                    showModels.add(commonDetailShowModel);
                    contentIds.add("1");
                    handleSuccess(result.getData());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", ""+throwable.getMessage());
            }
        });
    }

    /**
     * Appends each article's id and row in step, keeping the two lists index-aligned for
     * setViewCount.
     */
    private void handleSuccess(List<ArticleInfo> data) {
        for (ArticleInfo item : data) {
            contentIds.add(item.getDocid());
            CommonDetailShowModel model = new CommonDetailShowModel();
            model.setType(CommonDetailShowModel.ARTICLE_TYPE);
            model.setArticleModel(item);
            showModels.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests batch view counts for contentIds. On success the counts are merged into showModels,
     * and on either outcome the adapter is rebound and refreshed.
     */
    private void queryPvUvNumBatch() {
        String url = Api.queryPvUvNumBatch();
        Map<String, String> params = new HashMap<>();
        params.put("beCountIds", buildIdsStr());
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "/queryPvUvNumBatch: " + s);
                JSONObject jsonObject = JSON.parseObject(s);
                if(jsonObject != null && jsonObject.getInteger("code") == 0){
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    setViewCount(dataObject);
                }
                adapter.setShowModels(showModels);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable throwable) {
                adapter.setShowModels(showModels);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Joins the ids with commas and trims the last comma, e.g. [1, a7, b9] becomes "1,a7,b9". With
     * no ids only a single comma is written, so trimming leaves no characters.
     */
    private String buildIdsStr() {
        StringBuilder stringBuilder = new StringBuilder();
        if (contentIds != null && contentIds.size() > 0) {
            for (String contentId : contentIds) {
                stringBuilder.append(contentId);
                stringBuilder.append(",");
            }
        } else {
            stringBuilder.append(",");
        }
        return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
    }

    /**
     * Walks contentIds by index and updates the row at the same index in showModels, but only for
     * article rows. Ids missing from pvResults are skipped, and an empty pvResults returns early.
     */
    public void setViewCount(JSONObject countJson) {
        if (contentIds != null && contentIds.size() > 0) {
            JSONObject resultJson = countJson.getJSONObject("pvResults");
            if (resultJson.isEmpty()) {
                return;
            }
            for (int index = 0; index < contentIds.size(); index++) {
                if (resultJson.containsKey(contentIds.get(index))) {
                    int viewCount = resultJson.getInteger(contentIds.get(index));
                    CommonDetailShowModel appNewsItemModel = showModels.get(index);
                    if (appNewsItemModel.getType() == CommonDetailShowModel.ARTICLE_TYPE) {
                        ArticleInfo item = appNewsItemModel.getArticleModel();
                        item.setViewCount(viewCount);
                        appNewsItemModel.setArticleModel(item);
                        showModels.set(index, appNewsItemModel);
                    }
                }
            }
        }
    }

    private String contentType;


    /**
     * Pairs with the register in onCreateView, so no further events reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        webHeader.destroy();
    }

    /**
     * Shows the overlay and plays the like animation from assets. The animator listener set in
     * initViews hides the overlay when it ends.
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("like_anim.json");
        lottieView.playAnimation();
    }

    protected void showCollectAnim(){
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("collect_anim.json");
        lottieView.playAnimation();
    }

    /**
     * Plays the like animation when an AddLikeEvent arrives with add equal to 1.
     */
    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event){
        if(event.add == 1){
            showLikeAnim();
        }
    }

    /**
     * Mirrors the player state on the audio button. On completion, the loaded track is stopped and
     * its notification cancelled before the icon resets.
     */
    @Subscribe
    public void playStatusChange(AudioPlayEvent event){
        int type = event.type;
        if(type == AudioPlayEvent.COMPLETE){
            if(RippleApi.getInstance().getPlayService().getPlayingMusic() != null){
                RippleApi.getInstance().getPlayService().stop();
                Notifier.cancel();
            }
            playBtn(false);
        }else if(type == AudioPlayEvent.PLAY){
            playBtn(true);
        }else if(type == AudioPlayEvent.PAUSE){
            playBtn(false);
        }
    }

    /**
     * Resizes the web view to the content height from the event, treating it as dp, e.g. 500 at
     * density 3.0 becomes 1500 px. Delivered on the main thread because it changes layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHeight(WebviewHeightEvent event){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webHeader.getLayoutParams();
        layoutParams.height = (int) (event.height * getResources().getDisplayMetrics().density);
        webHeader.setLayoutParams(layoutParams);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
