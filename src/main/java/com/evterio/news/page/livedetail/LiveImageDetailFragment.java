/*
 * Shows one live broadcast's detail screen: a 16:9 cover image, a title and a participant count
 * above a tab pager, plus share, back and comment-entry controls. onCreateView binds the views,
 * wires the listeners, checks whether a logged-in user may comment, then requests the detail. The
 * response fills the shared fields (title, desc, companyId, the times, thumb, liveInfoModel) that
 * tab setup, the pv counter, the comment bundle, share info and the statistics logs all read
 * later. Replies and hot-sell pv events arrive through EventBus, which is registered in
 * onCreateView and unregistered in onDestroy. Until the detail has loaded, liveInfoModel is null,
 * so the comment dialog never opens and share logging is skipped.
 */
package com.evterio.news.page.livedetail;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.model.LiveDetailResult;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.network.Api;
import com.evterio.news.page.hotsell.HotSellPv;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveImageDetailFragment extends Fragment implements View.OnClickListener {

    private TabLayout tab;

    private ViewPager viewPager;

    private LiveDetailPageAdapter mPageAdapter;

    private TextView tvTitle;

    private LiveInfoModel liveInfoModel;

    private ImageView backImage;

    private String liveId;

    private AppBarLayout appBarLayout;

    /**
     * Pixel height of the cover image, set by setBgHeight; the app bar listener compares the
     * scroll offset against it.
     */
    private int heiht;

    private ImageView share_pic;

    private String title;

    private String companyId;

    private String startTime;

    private String endTime;

    /**
     * Starts as an empty string so a share started before the detail loads still has a non-null
     * description.
     */
    private String desc = "";

    private String thumb;

    private CommentDialog commentDialog;

    private TextView viewCount;

    private ImageView ivThumb;

    /**
     * Server flag; only the exact string "yes" makes queryPv add baseCount to the displayed count.
     */
    private String baseCountOpend;

    private int baseCount;

    private StateFrameLayout stateFrameLayout;

    /**
     * Comment being replied to. It is set by replayComment, read by buidlBundle, and cleared again
     * after each dialog so that later dialogs post top-level comments.
     */
    private BeComment beComment;

    private TextView tvPingLun;

    public static LiveImageDetailFragment newInstance(String liveId) {

        Bundle bundle = new Bundle();
        bundle.putString("liveId", liveId);
        LiveImageDetailFragment fragment = new LiveImageDetailFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_liveimagedetail, container,
                false);
        // Falls back to an empty id when the argument is missing, so the request and the logs send
        // "" rather than null.
        liveId = getArguments().getString("liveId", "");
        initViews(view);
        addListener();
        // Speak status is only asked for a logged-in user. Otherwise the input keeps its layout
        // state, and tapping it opens the login screen instead of the dialog.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean canSpeak) {
                    if (canSpeak) {
                        tvPingLun.setEnabled(true);
                        tvPingLun.setHint("写评论...");
                    } else {
                        tvPingLun.setEnabled(false);
                        tvPingLun.setHint(R.string.cannot_speak);
                    }
                }
            });
        }
        queryDetailData();
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * 请求详情数据
     */
    private void queryDetailData() {
        // Posts a JSON body of accessToken, the current time in milliseconds and the live id. Both
        // callbacks hide the loading state, and the error path shows the error view, whose tap
        // reloads through addListener.
        String url = Api.getLiveById();
        JSONObject o = new JSONObject();
        o.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        o.put("timeStamp", System.currentTimeMillis());
        o.put("id", liveId);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,
                url, o.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String model) {
                        stateFrameLayout.hideStateView();
                        // A null parse result leaves the screen empty with no message. A non-zero
                        // code only shows the server message, and none of the fields are filled.
                        LiveDetailResult result = JSON.parseObject(model, LiveDetailResult.class);
                        if (result != null) {
                            if (result.getCode() == 0) {
                                title = result.getData().getRoomName();
                                tvTitle.setText("" + title);
                                desc = result.getData().getDesc();
                                companyId = result.getData().getCompanyId();
                                startTime = result.getData().getStartTime();
                                endTime = result.getData().getEndTime();
                                initTab(result.getData().getMenu(), result.getData().getCuserId());
                                thumb = result.getData().getListImg();
                                ImageBinder.bind(ivThumb, thumb, R.drawable.default_img);
                                baseCountOpend = result.getData().getViewSet().getPvShow();
                                // getPvBase must hold a decimal integer string, because
                                // Integer.valueOf throws on anything else.
                                baseCount = Integer.valueOf(result.getData().getViewSet().getPvBase());
                                queryPv();
                                // liveInfoModel must be assigned before pvUploadLog, because
                                // getInfo returns null while it is unset. Assigning it also
                                // unlocks showCommentDialog.
                                liveInfoModel = result.getData();
                                pvUploadLog();
                            } else {
                                ToastUtils.show(result.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        error.printStackTrace();
                        stateFrameLayout.hideStateView();
                        stateFrameLayout.showErrorDataView();
                    }
                });
    }

    /**
     * 获取直播状态
     */
    private int getStatus() {
        // Compares the current time with startTime first, then endTime with now, and yields 3, 2
        // or 1 in that order of checks. The adapter receives the number as is.
        String time = UtilsTools.getCurrentTime();
        int status;
        if (UtilsTools.compareTwoTime(time, startTime)) {
            status = 3;
        } else if (UtilsTools.compareTwoTime(endTime, time)){
            status = 2;
        } else {
            status = 1;
        }
        return status;
    }

    /**
     * Registers a "videoLivePv" view and shows the returned total. For example, num 120 with
     * baseCountOpend "yes" and baseCount 50 displays "170人参与". On error the count starts from 0,
     * so it shows 50, or 0 when the flag is off.
     */
    private void queryPv() {

        PvInfo pvInfo = new PvInfo();
        pvInfo.id = liveId;
        pvInfo.name = title;
        pvInfo.type = "videoLivePv";

        IService.getService(IInteract.class).addPv(pvInfo, new PvCallback() {
            @Override
            public void onSuccess(int num) {
                Log.d("live detail:", "num：" + num);
                int number = num;
                if ("yes".equals(baseCountOpend)) {
                    number = num + baseCount;
                }
                viewCount.setText(number + "人参与");
            }

            @Override
            public void onError(String error) {
                int num = 0;
                if ("yes".equals(baseCountOpend)) {
                    num = num + baseCount;
                }
                viewCount.setText(num + "人参与");
            }
        });
    }

    /**
     * Maps the server menu codes to tab titles in server order and drops codes getTabName does not
     * know. For example, ["imgText","foo","comment"] gives two tabs, 看现场 and 热门评论. Status and
     * ownership are pushed to the adapter before the tab list, then the pager is refreshed once.
     */
    private void initTab(List<String> menus, String cuserId) {

        List<String> mTab = new ArrayList<>();
        for (int i = 0; i < menus.size(); i++) {
            String tabName = getTabName(menus.get(i));
            if (!TextUtils.isEmpty(tabName)) {
                mTab.add(tabName);
            }
        }
        mPageAdapter.setStatus(getStatus());
        // True when the logged-in user id equals the live's creator id.
        mPageAdapter.setSelf(IService.getService(IUserData.class).getUserId().equals(cuserId));
        mPageAdapter.setmTab(mTab);
        mPageAdapter.notifyDataSetChanged();
    }

    /**
     * Returns "" for any unrecognised type, which initTab treats as "no tab".
     */
    private String getTabName(String type) {

        String tabName = "";
        switch (type) {

            case "imgText":
                tabName = "看现场";
                break;
            case "comment":
                tabName = "热门评论";
                break;
            case "review":
                tabName = "精彩回顾";
                break;
            case "hotSell":
                tabName = "热卖";
                break;
            default:

                break;
        }
        return tabName;
    }

    /**
     * 监听
     */
    private void addListener() {

        share_pic.setOnClickListener(this);
        backImage.setOnClickListener(this);
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {

            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                queryDetailData();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative as the bar collapses. With a 1080px-wide
                // screen the cover is 607px tall, so an offset of -607 or lower hides the count.
                if (verticalOffset <= -heiht)
                    viewCount.setVisibility(View.INVISIBLE);
                else
                    viewCount.setVisibility(View.VISIBLE);
            }
        });
    }

    @Subscribe
    public void pvPotSell(HotSellPv info) {
        if (info.isAddPv()) {
            pvHotSellUploadLog(info);
        }
    }

    /**
     * 回复评论
     */
    @Subscribe
    public void replayComment(BeComment comment) {
        // The reply target is stored before the checks so that showCommentDialog, through
        // buidlBundle, can read it synchronously. Clearing it right afterwards is safe because the
        // bundle is already built by then.
        beComment = comment;
        // Replying to a comment whose author is the current user is refused with a toast, and the
        // stored target is dropped.
        if (beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())) {
            ToastUtils.show("不能回复自己～");
            beComment = null;
        } else {
            if (beComment != null) {
                showCommentDialog();
                beComment = null;
            }

        }
    }

    /**
     * 初始化view
     *
     * @param convertView
     */
    private void initViews(View convertView) {

        tvTitle = (TextView) convertView.findViewById(R.id.tv_title);

        backImage = (ImageView) convertView.findViewById(R.id.backImage);
        ivThumb = (ImageView) convertView.findViewById(R.id.iv_live_top);
        viewCount = (TextView) convertView.findViewById(R.id.viewCount);

        tab = (TabLayout) convertView.findViewById(R.id.tab);
        viewPager = (ViewPager) convertView.findViewById(R.id.viewPager);
        appBarLayout = (AppBarLayout) convertView.findViewById(R.id.live_appbar_layout);
        tab.setTabTextColors(Color.parseColor("#9f9f9f"), MainColorUtils.getMainTabColor(getActivity()));

        mPageAdapter = new LiveDetailPageAdapter(getChildFragmentManager(), liveId);
        viewPager.setAdapter(mPageAdapter);

        // Keeps two pages on each side of the current one alive, so swiping between nearby tabs
        // does not recreate their fragments.
        viewPager.setOffscreenPageLimit(2);
        tab.setupWithViewPager(viewPager);

        tvPingLun = (TextView) convertView.findViewById(R.id.editview);
        share_pic = (ImageView) convertView.findViewById(R.id.share_pic);
        stateFrameLayout = (StateFrameLayout) convertView.findViewById(R.id.live_detail_state_layout);

        // Must run after ivThumb is found, since it resizes that view and records heiht.
        setBgHeight();


        tvPingLun.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                if (IService.getService(IUserData.class).isLogined()) {
                    showCommentDialog();
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Does nothing until the detail response has set liveInfoModel, because buidlBundle reads the
     * creator data from it.
     */
    private void showCommentDialog() {
        if (liveInfoModel == null) {
            return;
        }
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * Builds the CommentDialog arguments in one of two modes. With no reply target, pid is the
     * live id and stype is "videoLive". When replying, commentId is the target's pid, stype is
     * "comment" and secondComment is true. Both modes share the title, H5 link, company and
     * creator fields. It requires liveInfoModel to be non-null.
     */
    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", liveId);
        String stype = "";
        boolean secondComment;
        if (beComment == null) {
            bundle.putString("pid", liveId);
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
            stype = "videoLive";
            secondComment = false;
        } else {
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
            stype = "comment";
            secondComment = true;
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("stype", stype);
        bundle.putString("title", title);
        bundle.putString("commentLink", CommonApi.getH5Url() + liveId);
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", companyId);

        bundle.putInt("sourceType" , 2);

        bundle.putString("docCompanyId", liveInfoModel.getCompanyId());
        bundle.putString("docUserId", liveInfoModel.getCuserId());
        bundle.putString("source", "dazzle");
        bundle.putString("pageId", "liveDetails");
        bundle.putString("docType", StatisticsInfo.getDocType(-1));
        bundle.putString("userName", liveInfoModel.getCuserName());
        return bundle;
    }

    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            // After a successful post, other subscribers get a CommentsUpdateEvent of type 1 so
            // they can reload their comment lists.
            commentDialog.dismiss();
            CommentsUpdateEvent event = new CommentsUpdateEvent();
            event.type = 1;
            EventBus.getDefault().post(event);

        }

        @Override
        public void onDismiss() {
            // Clears the reply target whichever way the dialog closes, so the next dialog starts
            // as a top-level comment.
            beComment = null;
        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        if (v == share_pic) {
            doShare(v);
        } else if (v == backImage) {
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The share link is the H5 live URL followed by the id and "&downloadTips=true", and the copy
     * action copies the same link. Starting a share logs it, and only a successful share bumps the
     * server share count.
     */
    private void doShare(View v) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumb;
        shareInfo.title = title;
        shareInfo.description = desc;
        final String currentUrl = CommonApi.getH5LiveUrl() + liveId + "&downloadTips=true";
        shareInfo.pathUrl = currentUrl;
        shareInfo.reportShow = false;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                addShareCount();
            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
        shareInfo.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(getContext(), currentUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });

        // The view's context must be an Activity for this cast to succeed.
        IService.getService(IShare.class).share((Activity) v.getContext(), shareInfo);
    }

    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = liveId;
        info.name = title;
        info.type = "videoLive";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        // Adds exactly one to the "share" count, with ACTION 2 and an empty sid. The null callback
        // means the result is ignored.
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Replaces the share service listener with null so it no longer calls back into this
        // destroyed fragment.
        IService.getService(IShare.class).addShareListener(null);
    }

    private void setBgHeight() {
        // The layout params are cast to LinearLayout's type, so the cover must sit directly inside
        // a LinearLayout. The height is width × 9 / 16 with integer division, so 1080 gives 607.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivThumb.getLayoutParams();
        int w = DPUtils.getScreenWidth(getActivity());
        params.width = w;
        params.height = w * 9 / 16;
        ivThumb.setLayoutParams(params);
        heiht = params.height;
    }

    /**
     * 热卖商品pv日志记录
     *
     * @param model
     */
    private void pvHotSellUploadLog(HotSellPv model) {
        if (model == null) {
            return;
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = model.getId();
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = model.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-5);
        info.title = model.getName();
        info.type = "commodity";
        info.pageId = "commodityDetails";
        info.docUserId = liveInfoModel.getCuserId();
        info.userName = liveInfoModel.getCuserName();
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    /**
     * Builds the base statistics record for this live, or returns null before the detail has
     * loaded. Both the pv log and the share log start from it.
     */
    private StatisticsInfo getInfo() {
        if (liveInfoModel == null) {
            return null;
        }
        StatisticsInfo info = new StatisticsInfo();
        info.docId = liveId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = liveInfoModel.getCompanyId();
        info.docType = StatisticsInfo.getDocType(-1);
        info.title = liveInfoModel.getRoomName();
        info.type = "videoLive";
        info.pageId = "liveDetails";
        info.docUserId = liveInfoModel.getCuserId();
        info.userName = liveInfoModel.getCuserName();
        info.watchSource = "0";
        return info;
    }

    private void pvUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    /**
     * 分享日志上报
     *
     * @param platform
     */
    private void shareUploadLog(IShare.Platform platform) {
        // Share events that arrive before the detail loads are dropped rather than logged without
        // document data.
        StatisticsInfo info = getInfo();
        if (info == null) {
            return;
        }
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each of these lifecycle overrides calls super first, then forwards the same event to the
        // Sensors Data SDK.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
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
