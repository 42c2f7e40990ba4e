/*
 * Shows a profile page for the account whose id arrives in the fragment arguments: a header with
 * avatar, name, follower, post and like counts and a follow button, above a paged list of posts.
 * onCreateView reads the id, wires the views, checks follow status for logged-in users, requests
 * page 1 and registers for EventBus events. onResume reloads the header and applies like or delete
 * changes that a detail screen left in the ViewCountApi and DynamicDeleteUtils singletons. Follow
 * and unfollow replies keep isFocus, currentFocusCount and the FocusCountApi singleton in step,
 * while pull-to-refresh, the pager and refresh events all load posts through requestNextPageData
 * into mastNoteListener.
 */
package com.evterio.seedingmaster.page.newmaster.masterdetail;

import android.animation.Animator;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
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
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.FocusCountApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.firsteyerefresh.DefaultRefreshView;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.listener.SimpleMultiPurposeListener;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;
import com.evterio.base.utils.imageShower.ImageShowerUtil;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.MediaNumberDetailResult;
import com.evterio.seedingmaster.model.SpeakStatusModel;
import com.evterio.seedingmaster.model.SpeakStatusResult;
import com.evterio.seedingmaster.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements NextPageControl.Listener so the pager attached in initViews calls requestNextPageData
 * when the list needs another page.
 */
public class NewMasterDetailFragment extends Fragment implements NextPageControl.Listener {
    private NewMasterDetailAdapter masterDetailAdapter;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    private RecyclerView recyclerView;
    /**
     * Loads post pages for labelId. It is created in onCreateView, and its replies reach
     * mastNoteListener.
     */
    private NewMasterDetailApi masterDetailApi;

    /**
     * Id of the profile being shown. It is sent as attentionFansId, _id and docId, and compared
     * with the logged-in user id in onResume to tell whether viewers are looking at their own
     * page.
     */
    private String labelId;
    /**
     * Mirrors the server follow state. A tap on the focus button unfollows when true and follows
     * when false. It is written by updateFocusBgAndTextColor and by the follow and unfollow
     * callbacks.
     */
    private boolean isFocus = false;
    /**
     * Follower count. It is seeded from the detail response, moved by one on each successful
     * follow or unfollow, then copied into FocusCountApi.
     */
    private int currentFocusCount = 0;
    /**
     * Avatar URL from the detail response. It is the single image handed to the full-size viewer
     * when the avatar is tapped, and it stays null until the first detail reply arrives.
     */
    private String thumbnail;
    /**
     * Company id from the detail response, used only to fill the statistics record in getInfo.
     */
    private String docCompanyId;
    //头部TopLayout
    private RelativeLayout topLayout;
    private ImageView adminImage;
    private ImageView imageView;//头像
    private TextView name;//用户名或机构名字
    private TextView focus;//关注
    private TextView desc;  //简介
    private LinearLayout focusLayout;//关注
    private LinearLayout publishLayout;//发帖
    private LinearLayout likeLayout;//点赞
    private TextView focusCount;//关注数
    private TextView publishCount;//发帖数
    private TextView likeCount;//点赞数
    private TextView seedBtn;//发帖按钮

    //打点数据
    private boolean isFirst = true;

    /**
     * Receives each page of posts from masterDetailApi. Both branches end the pull-to-refresh
     * spinner first, so a refresh never stays stuck whether data, an empty page or an error comes
     * back.
     */
    private NewMasterDetailApi.MasterNoteListener mastNoteListener = new NewMasterDetailApi.MasterNoteListener() {
        @Override
        public void onSuccess(int page, List<DynamicInfo> list) {
            //结束刷新loading
            refreshLayout.finishRefresh();
            // A non-empty page is shown. Page 1 clears the current rows first, so a refresh
            // replaces the list instead of growing it. For example, 10 rows on screen followed by
            // a page-1 reply of 8 leaves 8 rows.
            if (null != list && list.size() > 0) {
                if (page == 1) {
                    //如果下拉刷新  那么先清空集合中的数据  再向其中添加新数据
                    masterDetailAdapter.getShowModelList().clear();
                }
                masterDetailAdapter.setShowModelList(list);
                masterDetailAdapter.notifyDataSetChanged();
                // Passes the page size and page number so the pager can decide whether more pages
                // may follow.
                nextPageControl.parsePageData(list.size(), page);
            } else {
                // An empty or null page 1 leaves the existing rows untouched. A later empty page
                // reports 0 items so the pager learns the load came back with nothing.
                if (page != 1) {
                    nextPageControl.parsePageData(0, page);
                }
            }


        }

        // A failed load is handled like an empty one: page 1 keeps what is shown, and later pages
        // report 0 items to the pager.
        @Override
        public void onError(int page) {
            //结束刷新loading
            refreshLayout.finishRefresh();
            if (page != 1) {
                nextPageControl.parsePageData(0, page);
            }
        }
    };

    //详情页返回时需要刷新的item位置
    private int currentPosition = -1;

    /**
     * Stores the profile id under "LABEL_INFO", which onCreateView reads back. getArguments() is
     * only non-null when the fragment is built here.
     */
    public static NewMasterDetailFragment newInstance(String params) {
        Bundle args = new Bundle();
        args.putString("LABEL_INFO", params);
        NewMasterDetailFragment fragment = new NewMasterDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_fragment_masterdetail_layout, container, false);
        // Relies on arguments from newInstance. Everything else that talks to the server uses the
        // id read here.
        labelId = getArguments().getString("LABEL_INFO");
        initViews(view);
        seedBtn.setText("发帖");
        // The follow area and button start visible. onResume hides the button again when viewers
        // are on their own page.
        focusLayout.setVisibility(View.VISIBLE);
        focus.setVisibility(View.VISIBLE);
        //判断是否登陆
        if (IService.getService(IUserData.class).isLogined()) {
            //校验是否关注
            checkIsFocused();
        } else {
            // Logged-out viewers always see the not-followed label, and tapping the button sends
            // them to login instead of calling the server.
            focus.setText("关注");
        }
        //请求数据  获取集合数据
        masterDetailApi = new NewMasterDetailApi(labelId);
        // The listener is attached before the first request so the page-1 reply has a receiver.
        masterDetailApi.setListener(mastNoteListener);
        // Only posts are requested here. The header comes from requestDetail, which onResume calls
        // after the view is created.
        masterDetailApi.getContentOfficial4PageV2(1);
        //注册eventBus
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Asks the server whether the current user (fansId) follows this profile (attentionFansId). A
     * code-0 reply with a data object means following, and a code-0 reply without one means not
     * following. Other codes and network errors leave the button as it was.
     */
    private void checkIsFocused() {
        String url = Api.queryColorfulFansAttentionStatus();

        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", labelId);

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (null != jsonObject && jsonObject.getInteger("code").intValue() == 0) {
                    //没有data是  没有关注  ；有data是  已关注
                    if (null == jsonObject.getJSONObject("data")) {
                        // Explicitly draws the not-followed state, which also tints the button
                        // with the skin colour.
                        updateFocusBgAndTextColor(false);
                    } else {
                        updateFocusBgAndTextColor(true);
                    }

                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Errors are only logged, so the button keeps its label from onCreateView.
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        });
    }

    /**
     * Stores the state in isFocus before any view work, so the flag is correct even when the
     * fragment is detached. It then restyles the button: followed uses the selected background and
     * main text colour, and not followed uses the normal background tinted with the skin colour.
     */
    private void updateFocusBgAndTextColor(boolean isFocussed) {
        //手动设置不同状态下的  设置关注按钮颜色
        isFocus = isFocussed;
        // Only when labelId is empty is the new state pushed into FocusStateChageUtil, together
        // with a changed flag.
        if (TextUtils.isEmpty(labelId)) {
            FocusStateChageUtil.getInstance().setFocusStateChange(true);
            FocusStateChageUtil.getInstance().setCurrentFocusState(isFocussed);
        }
        // The colours below are read through getActivity(), so the view update is skipped once the
        // fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        if (isFocussed) {
            focus.setText("已关注");
            focus.setBackgroundResource(R.drawable.sm_masterdetail_seeding_btn_selected_bg);
            focus.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
        } else {
            focus.setBackgroundResource(R.drawable.sm_masterdetail_seeding_btn_normal_bg);
            focus.setText("关注");
            // SRC_IN keeps the drawable's shape but replaces its colour with the main colour
            // returned by MainColorUtils.
            focus.setTextColor(getActivity().getResources().getColor(R.color.white));
            //适配皮肤主色调
            focus.getBackground().setColorFilter(MainColorUtils.getMainColor(getActivity()), PorterDuff.Mode.SRC_IN);
        }
    }

    //取消关注
    private void cancelFocus() {
        // Unfollows this profile with the same three parameters as checkIsFocused. Success needs
        // both code 0 and data equal to 1. Any other reply, and any network error, shows the
        // failure toast and leaves the count and state unchanged.
        String url = CommonApi.unsubscribe();

        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", labelId);

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                JSONObject result = JSON.parseObject(response);
                if (null != result && result.getInteger("code") == 0) {
                    // On success the count drops by one, for example 12 becomes 11. The new count
                    // and an attention flag of 0 are then copied to FocusCountApi so other screens
                    // can read them.
                    if (result.getInteger("data") == 1) {//取消关注成功
                        ToastUtils.show("取消关注");
                        isFocus = false;
                        currentFocusCount--;
                        // Written as a plain number here, while requestDetail formats the count
                        // with numberFormatToString.
                        focusCount.setText(currentFocusCount + "");
                        updateFocusBgAndTextColor(false);
                        //单例 同步粉丝数
                        FocusCountApi.getInstance().setFocusCount(currentFocusCount);
                        FocusCountApi.getInstance().setIsAttention(0);
                    } else {
                        ToastUtils.show("取消关注失败");
                    }

                } else {
                    ToastUtils.show("取消关注失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                ToastUtils.show("取消关注失败");
            }
        });
    }

    //添加关注
    private void addFocus() {

        //请求关注接口到服务端
        String url = CommonApi.attention();
        // Follows this profile. Unlike cancelFocus, only code 0 is checked, and the data field is
        // not read.
        JSONObject params = new JSONObject();
        params.put("fansId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", OnAirConsts.COMPANY_ID);
        params.put("attentionFansId", labelId);
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                JSONObject result = JSON.parseObject(response);
                if (null != result && result.getInteger("code") == 0) {
                    ToastUtils.show("关注成功");
                    isFocus = true;
                    // The count rises by one, for example 11 becomes 12. An attention flag of 1 is
                    // then stored in FocusCountApi.
                    currentFocusCount++;
                    focusCount.setText(currentFocusCount + "");
                    updateFocusBgAndTextColor(true);
                    //打点
                    attentionUploadLog();
                    //单例 同步粉丝数
                    FocusCountApi.getInstance().setFocusCount(currentFocusCount);
                    FocusCountApi.getInstance().setIsAttention(1);
                } else {
                    ToastUtils.show("关注失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                ToastUtils.show("关注失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so handleRefresh and onLikeAnimPlay stop
        // receiving events once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    //接收eventBus 发送过来的刷新事件
    @Subscribe
    public void handleRefresh(RefreshEvent refreshEvent) {
        // Only events with refresh equal to 0 reload posts, and they start again from page 1. The
        // header is not reloaded here.
        if (null != refreshEvent && refreshEvent.refresh == 0) {
            //刷新数据
            requestNextPageData(1);
        }
    }

    //请求头部 topLayout 的网络数据
    private void requestDetail() {
        // Loads the header for labelId. The views are only filled when the reply has code 0 and a
        // data object, and any other reply leaves the header as it was.
        String url = Api.queryColorfulFansDetail();

        JSONObject params = new JSONObject();
        params.put("_id", labelId);

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryColorfulFansStatus: " + response);
                MediaNumberDetailResult result = JSON.parseObject(response, MediaNumberDetailResult.class);
                if (null != result && result.getCode() == 0 && result.getData() != null) {
                    thumbnail = result.getData().getThumbnail();
                    ImageBinder.bindCircleImage(imageView, thumbnail, R.drawable.default_img);
                    name.setText(result.getData().getColorfulCloudName());
                    // The description is always set to the same placeholder text. No field of the
                    // response is read for it.
                    desc.setText("还未设置简介...");
                    //获取到身份信息  如果身份信息是1的话  显示adminImage  否则隐藏
                    if (result.getData().getIdentity() == 1) {
                        adminImage.setVisibility(View.VISIBLE);
                    } else {
                        adminImage.setVisibility(View.GONE);
                    }
                    //获取到关注数
                    currentFocusCount = result.getData().getVolumeOfFollowed();
                    focusCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
                    //获取到发帖数
                    publishCount.setText(UtilsTools.numberFormatToString(result.getData().getContentNum()));
                    //获取到点赞数
                    likeCount.setText(UtilsTools.numberFormatToString(result.getData().getLikeNum()));
                    docCompanyId = result.getData().getCompanyId();
                    // The page-view record is sent once per fragment instance, after the name and
                    // docCompanyId are filled, so getInfo has real values. Later reloads from
                    // onResume or a refresh skip it.
                    if (isFirst) {
                        //打点
                        pvUploadLog();
                        isFirst = false;
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
            }
        });
    }

    private void initViews(View view) {
        // These three views use ids from the base module's resources rather than this module's R.
        baseLikeAnimLayout = (FrameLayout) view.findViewById(com.evterio.base.R.id.baseLikeAnimLayout);
        lottieView = (LottieAnimationView) view.findViewById(com.evterio.base.R.id.lottieView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(com.evterio.base.R.id.list_root);
        // The custom header must be set before the drag limits below, which tune how far and how
        // fast it can be pulled.
        headerView = new DefaultRefreshView(getContext(), refreshLayout);
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(50.f);
        refreshLayout.setDragRate(1.0f);
        // Keeps the list usable while a refresh runs, and turns off overscroll bounce.
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        masterDetailAdapter = new NewMasterDetailAdapter();
        adminImage = view.findViewById(R.id.adminImage);
        imageView = view.findViewById(R.id.imageView);//头部的头像
        name = view.findViewById(R.id.name);//名字
        focus = view.findViewById(R.id.focus);//关注
        desc = view.findViewById(R.id.desc);//简介
        topLayout = view.findViewById(R.id.topLayout);
        focusLayout = view.findViewById(R.id.focusLayout);//关注
        publishLayout = view.findViewById(R.id.publishLayout);
        likeLayout = view.findViewById(R.id.likeLayout);
        focusCount = view.findViewById(R.id.focusCount);//关注数
        publishCount = view.findViewById(R.id.publishCount);//发帖数
        likeCount = view.findViewById(R.id.likeCount);//点赞数
        seedBtn = view.findViewById(R.id.seedBtn);//发帖按钮
        // The header background follows the skin's main colour, just like the toolbar and the
        // follow button tint.
        topLayout.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        hfRecyclerControl = new HFRecyclerControl();
        // The adapter is attached through HFRecyclerControl instead of directly, so the pager
        // linked below can use its header and footer handling.
        hfRecyclerControl.setAdapter(recyclerView, masterDetailAdapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        // This fragment receives the pager's page requests through requestNextPageData.
        nextPageControl.setListener(this);
        AppBarLayout appBarLayout = view.findViewById(R.id.appBarLayout);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        //设置点击监听事件  用于退出页面监听
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The toolbar's navigation button closes the hosting activity, not only this
                // fragment.
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int height, int maxDragHeight) {
                // The refresh header is made visible as soon as a pull starts.
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, height, maxDragHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull reloads both the header and page 1. mastNoteListener ends the spinner
                // when the post reply arrives.
                requestDetail();
                requestNextPageData(1);
            }
        });
        //关注功能
        ViewUtils.bindSingleClick(refreshLayout, R.id.focus, new ViewUtils.SingleOnClicklistener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The click is bound by view id inside refreshLayout. Logged-in users follow or
                // unfollow depending on isFocus, and everyone else is sent to the login screen.
                if (IService.getService(IUserData.class).isLogined()) {
                    if (isFocus) {
                        //取消关注
                        cancelFocus();
                    } else {
                        //添加关注
                        addFocus();
                    }
                } else {
                    //去登陆
                    Router.launchLoginActivity(view.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //头像的点击
        ViewUtils.bindSingleClick(refreshLayout, R.id.imageView, new ViewUtils.SingleOnClicklistener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //点击查看大图
                ArrayList<String> list = new ArrayList<>();
                // Opens the viewer at index 0 of a single-item list. Before the first detail
                // reply, that item is null.
                list.add(thumbnail);
                ImageShowerUtil imageShowerUtil = new ImageShowerUtil(getActivity());
                imageShowerUtil.show(list, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //发帖按钮
        seedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                //已登录则跳转到发帖页面
                if (IService.getService(IUserData.class).isLogined()) {
                    // The post editor gets a fixed type, the same circle id that querySpeakStatus
                    // checks, and isCache set to "no".
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putString("id", "5f1a39f25b8bb70008aa6569");// 圈子id
                    bundle.putString("isCache", "no");
                    //去发帖页面
                    Router.launchUgcCreateActivity(view.getContext(), bundle);
                } else {
                    //去登陆
                    Router.launchLoginActivity(view.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //动画监听
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            //点赞动画结束后 隐藏布局
            @Override
            public void onAnimationEnd(Animator animation) {
                // The like animation overlay is shown by showLikeAnim and hidden again here once
                // the Lottie animation finishes.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    //接口回调  作用：通过判断下拉刷新和上拉加载来决定实际在接口中传递的page参数
    @Override
    public void requestNextPageData(int page) {
        // Used by the pager for further pages and by the pull-to-refresh and refresh-event paths
        // for page 1. All replies come back to mastNoteListener.
        masterDetailApi.getContentOfficial4PageV2(page);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        //如果是详情页返回的信息--采用单例解耦的方式(这里是item点赞)
        final boolean refresh = ViewCountApi.getInstance().isRefreshItem();
        final int page = ViewCountApi.MASTER_DETAIL_FRAGMENT;
        if (page == ViewCountApi.getInstance().getPage()) {
            if (refresh) {
                //verify the position again for insurance
                if (ViewCountApi.getInstance().getItemPosition() > -1) {
                    currentPosition = ViewCountApi.getInstance().getItemPosition();
                    //update item view
                    updateItemLikeStatus(ViewCountApi.getInstance().isLiked(), ViewCountApi.getInstance().getViewCount());
                    // Reset after applying, so the same like change is not applied again on the
                    // next resume.
                    ViewCountApi.getInstance().reset();
                }
            }
        }
        //刷新布局
        requestDetail();
        //动态判断发帖按钮的显示与隐藏(本人)
        if (IService.getService(IUserData.class).getUserId().equals(labelId)) {
            // 判断是否显示写帖子的图标
            isMediaNum();
            //如果是主理人本人进来头部就不显示关注
            focus.setVisibility(View.GONE);
        } else {
            //动态判断发帖按钮的显示与隐藏(非本人)
            publishIconVisibility(false);

        }

        //通过单例解耦的方式(这里是item删除)
        final boolean deleteItem = DynamicDeleteUtils.getInstance().isDelete();
        // Deletions recorded in DynamicDeleteUtils are applied only when their page value is 2 and
        // a non-negative position is set.
        final int deletePage = 2;
        if (deletePage == DynamicDeleteUtils.getInstance().getPage()) {
            if (deleteItem) {
                //verify the position again for insurance
                if (DynamicDeleteUtils.getInstance().getPosition() > -1) {
                    //update item view
                    masterDetailAdapter.getShowModelList().remove(DynamicDeleteUtils.getInstance().getPosition());
                    // The row is removed from the list before notifyItemRemoved is called with the
                    // same index, so the adapter's count already matches when it animates. The
                    // singleton is then reset.
                    masterDetailAdapter.notifyItemRemoved(DynamicDeleteUtils.getInstance().getPosition());
                    DynamicDeleteUtils.getInstance().reset();
                }
            }
        }
        // Forwards the resume to the analytics helper after all list and header updates.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * Changes a single row in place. For example, with currentPosition 3 the fourth post gets the
     * new liked flag and its support value set from viewCount, and only that row is redrawn.
     */
    private void updateItemLikeStatus(boolean isLiked, int viewCount) {
        if (currentPosition > -1) {
            DynamicInfo item = masterDetailAdapter.getShowModelList().get(currentPosition);
            item.setCheckFlag(isLiked);
            item.setSupport(viewCount);
            masterDetailAdapter.getShowModelList().set(currentPosition, item);
            masterDetailAdapter.notifyItemChanged(currentPosition);
        }

    }

    //查询当前用户身份状态
    private void isMediaNum() {
        // Only delegates to querySpeakStatus, whose reply decides whether the post button shows
        // for the profile owner.
        querySpeakStatus();
    }

    //查询用户发言状态
    private void querySpeakStatus() {
        // Looks up the current user's membership in the fixed circle. The post button shows only
        // when both status and speakStatus equal 1. Every other reply, a missing data object and a
        // network error all hide it.
        String url = Api.getDetailByMemberIdAndCircleId();

        JSONObject params = new JSONObject();
        params.put("circleId", "5f1a39f25b8bb70008aa6569");
        params.put("memberId", IService.getService(IUserData.class).getUserId());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                SpeakStatusResult result = JSON.parseObject(response, SpeakStatusResult.class);
                if (null != result && result.getCode() == 0 && result.getData() != null) {
                    SpeakStatusModel speakStatusModel = result.getData();
                    if (null != speakStatusModel) {
                        int speakStatus = speakStatusModel.getSpeakStatus();
                        //判断是否被禁言
                        if (speakStatusModel.getStatus() == 1) {
                            if (speakStatus == 1) {//未被禁言 则显示发帖按钮
                                publishIconVisibility(true);
                            } else {//被禁言
                                publishIconVisibility(false);
                            }
                        } else {
                            publishIconVisibility(false);
                        }

                    } else {
                        publishIconVisibility(false);
                    }

                } else {
                    publishIconVisibility(false);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                e.printStackTrace();
                publishIconVisibility(false);
            }
        });
    }

    //设置发帖按钮的显示与隐藏
    private void publishIconVisibility(boolean show) {
        // seedBtn is null until initViews runs, so calls made before then do nothing.
        if (seedBtn != null) {
            if (show) {
                seedBtn.setVisibility(View.VISIBLE);
            } else {
                seedBtn.setVisibility(View.GONE);
            }

        }
    }


    /**
     * These four views are looked up in initViews from the base module's layout ids, and the like
     * animation and pull-to-refresh code use them.
     */
    protected DefaultRefreshView headerView;
    protected SmartRefreshLayout refreshLayout;
    protected LottieAnimationView lottieView;
    protected FrameLayout baseLikeAnimLayout;


    /**
     * Makes the overlay visible and starts the Lottie animation. The listener set in initViews
     * hides the overlay when the animation ends.
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent addLikeEvent) {
        // Only events with add equal to 1 play the animation.
        if (addLikeEvent.add == 1) {//标识是点击了赞
            showLikeAnim();
        }
    }

    /**
     * Builds a new statistics record on each call. It reads the name view's text at that moment,
     * and docCompanyId stays null until requestDetail succeeds. labelId fills docId, docUserId and
     * beAttentionFansId.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = labelId;   //被操作的对象的ID
        info.source = "official";    //记录的来源
        info.userId = IService.getService(IUserData.class).getUserId();   //记录的用户ID
        info.docCompanyId = docCompanyId;  //被操作的对象所属公司的ID
        info.docType = StatisticsInfo.getDocType(-3);     //被操作的对象类型
        info.title = name.getText().toString();    //标题
        info.type = "anchor";
        info.pageId = "circleHomePage";
        info.docUserId = labelId;
        info.userName = name.getText().toString();
        info.beAttentionCompanyId = docCompanyId;
        info.beAttentionFansId = labelId;
        return info;
    }

    /**
     * Sends the page-view record. It is called only from requestDetail on the first successful
     * load.
     */
    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    /**
     * Sends the follow record. It is called only after a successful follow.
     */
    private void attentionUploadLog() {
        IService.getService(ILog.class).addActionLogByAttention(getInfo());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Lets the analytics helper see visibility changes, after the platform's own handling.
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reports view creation to the analytics helper once the base class has run.
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes the user-visible hint to the analytics helper after storing it in the base class.
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
