/*
 * Shows one label's detail page: a header with avatar, name, description and follower, post and
 * like counts, and under it a paged list of posts. onCreateView reads the label id, type and
 * pinyin arguments and builds the views. For type 1 it also shows a follow button and asks the
 * server for its state, and types 1 and 3 load post page 1 through MasterDetailApi, whose listener
 * fills the adapter and feeds NextPageControl. requestDetail refills the header on every onResume
 * and pull-to-refresh. Follow state and follower count live in isFocus and currentFocusCount,
 * change only after a server reply and are passed on to FocusStateChageUtil and FocusCountApi.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.animation.Animator;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.evterio.base.business.FocusCountApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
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
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.LabelDetailResult;
import com.evterio.seedingmaster.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements NextPageControl.Listener so that, once initViews sets this fragment as the listener,
 * the paging control can ask for more posts through requestNextPageData(page).
 */
public class MasterDetailFragment extends Fragment implements NextPageControl.Listener {

    private RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected DefaultRefreshView headerView;//下拉刷新头部View
    private MasterDetailAdapter masterDetailAdapter;
    private ImageView imageView;
    private TextView name; //头像名称
    private TextView focus; //关注, 取消关注
    private TextView desc; //描述
    private TextView focusCount;//被关注人数
    private TextView publishCount;//发布内容多少
    private TextView likeCount;//帖子被点赞多少
    private RelativeLayout topLayout;//头部区域
    private LinearLayout focusLayout;//关注区域
    private LinearLayout publishLayout;//发布区域
    private LinearLayout likeLayout; //点赞区域
    private TextView seedBtn;//发帖, 提问
    private String labelId; //大咖ID
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    private MasterDetailApi masterDetailApi;
    private int status = -1;
    /**
     * Starts as "yes" and is replaced by the server value once requestDetail succeeds; the value
     * is handed both to the adapter and to the post-creation screen.
     */
    private String isCache = "yes"; //是否需要预缓存
    private String _id;
    /**
     * 1 shows the follow area, "发帖" text and loads posts; 3 loads posts but hides the follow area;
     * any other value hides the follow area and loads no posts at start.
     */
    private int labelType; //标签类型

    protected FrameLayout baseLikeAnimLayout;
    protected LottieAnimationView lottieView;
    /**
     * When empty, every follow-state update is also published to FocusStateChageUtil.
     */
    private String moduleNamePinyin; //模块名称拼音
    /**
     * Chooses between cancelFocus and addFocus when the follow button is tapped; set from
     * checkIsFocused and from successful follow/unfollow replies only.
     */
    private boolean isFocus = false; //是否关注
    /**
     * Loaded from the detail's befollowNum, then moved up or down by one on each successful follow
     * or unfollow.
     */
    private int currentFocusCount = 0; //被关注人数
    /**
     * Stays null until requestDetail succeeds, so a follow sent earlier carries a null thumbnail
     * in its "others" object.
     */
    private String thumbnail; //头像

    /**
     * Stores the three values under keys that onCreateView reads back, so the key strings in both
     * places must match.
     */
    public static MasterDetailFragment newInstance(String labelId, int labelType, String moduleNamePinyin) {
        Bundle args = new Bundle();
        args.putString("LABEL_INFO", labelId);
        args.putInt("LABEL_TYPE", labelType);
        args.putString("NAME_PINYIN", moduleNamePinyin);
        MasterDetailFragment fragment = new MasterDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_fragment_masterdetail_layout, container, false);
        labelId = getArguments().getString("LABEL_INFO");
        labelType = getArguments().getInt("LABEL_TYPE");
        moduleNamePinyin = getArguments().getString("NAME_PINYIN");
        // Must run before the labelType branch, because it assigns seedBtn, focusLayout, focus and
        // masterDetailAdapter, which that branch and the following lines use.
        initViews(view);
        if (labelType == 1) {
            seedBtn.setText("发帖");
            focusLayout.setVisibility(View.VISIBLE);
            focus.setVisibility(View.VISIBLE);
            // A logged-out user gets the plain follow text without any server call.
            if (IService.getService(IUserData.class).isLogined()) {
                checkIsFocused();//查询是否关注了这个大咖
            } else {
                focus.setText("关注");
            }
        } else {
            focusLayout.setVisibility(View.GONE);
            focus.setVisibility(View.GONE);
            seedBtn.setText("提问");
        }
        masterDetailAdapter.setLabelType(labelType);
        // The listener is set before the first query so the page-1 result reaches
        // mastNoteListener.
        masterDetailApi = new MasterDetailApi(labelId);
        masterDetailApi.setListener(mastNoteListener);
        //第一次进入, 加载数据
        if (labelType == 1 || labelType == 3) {
            // Other label types start with an empty list, though pull-to-refresh and refresh
            // events still request page 1 for them.
            masterDetailApi.queryPost4page(1);
        }

        // Registered only after the views exist, so handleRefresh and onLikeAnimPlay can touch
        // them; onDestroy unregisters.
        EventBus.getDefault().register(this);

        return view;
    }

    /**
     * Posts the token, a timestamp and the label id, then on code 0 reads data.checkFlag into
     * isFocus and restyles the button; a failure is only logged and leaves the button as it was.
     */
    private void checkIsFocused() {//查询是否关注
        String url = CommonApi.isFocus();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedId", labelId);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String jsonData) {
                Log.d("TAG", "" + jsonData);
                JSONObject resultObject = JSON.parseObject(jsonData);
                if (resultObject != null && resultObject.getInteger("code") == 0) {
                    JSONObject data = resultObject.getJSONObject("data");
                    isFocus = data.getBoolean("checkFlag");
                    updateFocusBgAndTextColor(isFocus);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "" + throwable.getMessage());
            }
        });
    }

    //更新关注,取消关注颜色
    private void updateFocusBgAndTextColor(boolean isFocus) {
        if (TextUtils.isEmpty(moduleNamePinyin)) {
            FocusStateChageUtil.getInstance().setFocusStateChange(true);
            FocusStateChageUtil.getInstance().setCurrentFocusState(isFocus);
        }
        // Network replies can arrive after the fragment has left its activity; without an activity
        // there are no resources for colors, so styling is skipped.
        if (getActivity() == null) {
            return;
        }
        if (isFocus) {//已经关注
            focus.setText("已关注");
            focus.setBackgroundResource(R.drawable.sm_masterdetail_seeding_btn_selected_bg);
            focus.setTextColor(getActivity().getResources().getColor(R.color.main_text_color));
        } else {//没有关注
            focus.setBackgroundResource(R.drawable.sm_masterdetail_seeding_btn_normal_bg);
            focus.setText("关注");
            focus.setTextColor(getActivity().getResources().getColor(R.color.white));
            // SRC_IN tints the unfollowed background with the app's main color, while the followed
            // state keeps its own drawable untinted.
            focus.getBackground().setColorFilter(MainColorUtils.getMainColor(getActivity()), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * On code 0 lowers the count by one (for example 12 becomes 11), writes it as a plain integer
     * rather than through numberFormatToString, restyles the button and publishes the new count; a
     * non-zero code or a transport error only shows a failure toast.
     */
    private void cancelFocus() {//取消关注
        String url = CommonApi.cancelFocus();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedId", labelId);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String jsonData) {
                Log.e("TAG", "" + jsonData);
                JSONObject resultObject = JSON.parseObject(jsonData);
                if (resultObject == null || resultObject.getInteger("code") != 0) {
                    ToastUtils.show("取消关注失败");
                } else {
                    ToastUtils.show("取消关注");
                    isFocus = false;
                    currentFocusCount--;
                    focusCount.setText("" + currentFocusCount);
                    updateFocusBgAndTextColor(false);
                    FocusCountApi.getInstance().setFocusCount(currentFocusCount);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("取消关注失败");
            }
        });
    }

    /**
     * Besides the token and label id, sends the shown name, a "fans" follow type and an "others"
     * object holding the "MASTER" type and the avatar URL; the timestamp is sent as a string here
     * but as a number in the other two requests.
     */
    private void addFocus() { //添加关注
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", "" + System.currentTimeMillis());
        params.put("beFollowedId", labelId);
        // Read from the TextView, so the name is whatever requestDetail last set, or the layout's
        // text if the detail has not arrived yet.
        params.put("beFollowedName", name.getText().toString());
        params.put("beFollowedType", "fans");
        JSONObject others = new JSONObject();
        others.put("type", "MASTER");
        others.put("thumbnail", thumbnail);
        params.put("others", others);
        String url = CommonApi.addFocus();
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String jsonStringData) {
                Log.e("TAG", "" + jsonStringData);
                JSONObject resultObject = JSON.parseObject(jsonStringData);
                if (resultObject == null || resultObject.getInteger("code") != 0) {
                    ToastUtils.show("关注失败");
                } else {
                    ToastUtils.show("关注成功");
                    isFocus = true;
                    // Same bookkeeping as cancelFocus in the other direction, e.g. 11 becomes 12.
                    currentFocusCount++;
                    focusCount.setText("" + currentFocusCount);
                    updateFocusBgAndTextColor(true);
                    FocusCountApi.getInstance().setFocusCount(currentFocusCount);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("关注失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only a non-null event with refresh == 0 reloads post page 1; any other value is ignored.
     */
    @Subscribe
    public void handleRefresh(RefreshEvent event) {
        if (event != null && event.refresh == 0) {
            requestNextPageData(1);
        }
    }

    /**
     * GETs the label info by id; the reply string is parsed into LabelDetailResult on an io thread
     * and applied to the header on the main thread.
     */
    private void requestDetail() {
        String url = Api.queryAppLabelInfo();
        Map<String, String> params = new HashMap<>();
        params.put("id", labelId);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (!TextUtils.isEmpty(data)) {
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> e) throws Exception {
                            e.onNext(data);
                        }
                    }).map(new Function<String, LabelDetailResult>() {
                        @Override
                        public LabelDetailResult apply(String s) throws Exception {
                            // Parses the captured data string rather than s; both hold the same
                            // value because the emitter emits data itself.
                            return JSON.parseObject(data, LabelDetailResult.class);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LabelDetailResult>() {
                        @Override
                        public void accept(LabelDetailResult labelDetailResult) throws Exception {
                            if (labelDetailResult != null && labelDetailResult.getCode() == 0) {
                                // Every field read below sits under getData(), so the header is
                                // filled only for a non-null result with code 0.
                                isCache = labelDetailResult.getData().getIsCache();
                                //头像,title,描述,关注数,帖子数,点赞数
                                thumbnail = labelDetailResult.getData().getThumbnailUrl();
                                ImageBinder.bindCircleImage(imageView, thumbnail, R.drawable.default_img);
                                name.setText(labelDetailResult.getData().getName());
                                desc.setText(TextUtils.isEmpty(labelDetailResult.getData().getRemark()) ? "还未设置简介..." : labelDetailResult.getData().getRemark());
                                // Overwrites any local count changes with the server's figure on
                                // each detail load.
                                currentFocusCount = labelDetailResult.getData().getBefollowNum();
                                focusCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
                                publishCount.setText(UtilsTools.numberFormatToString(labelDetailResult.getData().getPostNum()));
                                likeCount.setText(UtilsTools.numberFormatToString(labelDetailResult.getData().getSupportNum()));
                                //设置帖子是否需要预缓存
                                masterDetailAdapter.setIsCache(isCache);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e("TAG", "" + throwable.getMessage());
                        }
                    });
                } else {
                    // An empty reply body gets a toast; a transport error is only logged.
                    ToastUtils.show("查询详情异常");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "" + throwable.getMessage());
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Binds all views, sets up pull-to-refresh and paging, and wires the toolbar, follow, post and
     * animation listeners; fields used later by callbacks are all assigned here.
     */
    private void initViews(View view) {
        // These three ids come from the base module's resources, not this module's R.
        baseLikeAnimLayout = (FrameLayout) view.findViewById(com.evterio.base.R.id.baseLikeAnimLayout);
        lottieView = (LottieAnimationView) view.findViewById(com.evterio.base.R.id.lottieView);
        refreshLayout = (SmartRefreshLayout) view.findViewById(com.evterio.base.R.id.list_root);
        headerView = new DefaultRefreshView(getContext(), refreshLayout);
        refreshLayout.setRefreshHeader(headerView);
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setHeaderHeight(50);
        refreshLayout.setDragRate(1.0f);
        // Lets the list stay usable while a refresh is running.
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        masterDetailAdapter = new MasterDetailAdapter();
        imageView = (ImageView) view.findViewById(R.id.imageView);
        name = (TextView) view.findViewById(R.id.name);
        focus = (TextView) view.findViewById(R.id.focus);
        desc = (TextView) view.findViewById(R.id.desc);
        topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);
        focusLayout = (LinearLayout) view.findViewById(R.id.focusLayout);
        publishLayout = (LinearLayout) view.findViewById(R.id.publishLayout);
        likeLayout = (LinearLayout) view.findViewById(R.id.likeLayout);
        focusCount = (TextView) view.findViewById(R.id.focusCount);
        publishCount = (TextView) view.findViewById(R.id.publishCount);
        likeCount = (TextView) view.findViewById(R.id.likeCount);
        seedBtn = (TextView) view.findViewById(R.id.seedBtn);
        topLayout.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));

        hfRecyclerControl = new HFRecyclerControl();
        // The adapter goes through HFRecyclerControl, and NextPageControl is attached to the same
        // RecyclerView and linked to that control before this fragment becomes its listener.
        hfRecyclerControl.setAdapter(recyclerView, masterDetailAdapter);
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // Makes sure the refresh header is visible as soon as the user starts pulling.
                headerView.setVisibility(View.VISIBLE);
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-to-refresh reloads both the header details and post page 1, whatever the
                // label type.
                requestDetail();
                requestNextPageData(1);
            }
        });
        // Logged-in users toggle follow state based on isFocus; others are sent to the login
        // screen.
        ViewUtils.bindSingleClick(refreshLayout, R.id.focus, new ViewUtils.SingleOnClicklistener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (IService.getService(IUserData.class).isLogined()) {//已登陆
                    if (isFocus) {//取消关注
                        cancelFocus();
                    } else {//添加关注
                        addFocus();
                    }
                } else {//未登录
                    Router.launchLoginActivity(v.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only labels of type 1 or 3 open the create screen, passing type 1, the label id, the
        // cache flag and the pinyin; for other types a logged-in tap does nothing.
        seedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (IService.getService(IUserData.class).isLogined()) {//已登陆
                    if (labelType == 1 || labelType == 3) {//发帖
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("id", labelId);
                        bundle.putString("isCache", isCache);
                        bundle.putString("moduleNamePinyin", moduleNamePinyin);
                        Router.launchUgcCreateActivity(v.getContext(), bundle);
                    }
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the overlay shown by showLikeAnim once the animation finishes.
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

    /**
     * Receives MasterDetailApi results; the refresh spinner is stopped on every success and error,
     * so a pull-to-refresh always ends.
     */
    private MasterDetailApi.MasterNoteListener mastNoteListener = new MasterDetailApi.MasterNoteListener() {
        @Override
        public void onDetail(ModuleModel postModel) {}

        @Override
        public void onSuccess(int page, List<PostModel> modelList) {
            refreshLayout.finishRefresh();
            if (modelList != null && modelList.size() > 0) {
                // Page 1 clears the adapter's list first, so a refresh replaces earlier posts
                // instead of keeping them.
                if (page == 1) {
                    masterDetailAdapter.getShowModelList().clear();
                }
                masterDetailAdapter.setShowModelList(modelList);
                masterDetailAdapter.notifyDataSetChanged();
                // Passes the received count with the page number so NextPageControl can judge
                // whether more pages remain.
                nextPageControl.parsePageData(modelList.size(), page);
            } else if (page != 1) {//下一页没有数据
                nextPageControl.parsePageData(0, page);
            }
        }

        @Override
        public void onError(int page) {//请求下一页数据失败
            refreshLayout.finishRefresh();
            // A failed page 1 leaves paging as it was; a failed later page is reported as zero
            // items.
            if (page != 1) {
                nextPageControl.parsePageData(0, page);
            }
        }
    };

    /**
     * Called by NextPageControl for later pages and with 1 by handleRefresh and pull-to-refresh.
     */
    @Override
    public void requestNextPageData(int page) {
        masterDetailApi.queryPost4page(page);
    }

    /**
     * When ViewCountApi holds a pending update for this page at a position of 0 or more, its
     * viewCount is written into that post's likeNum and only that row is redrawn; reset() then
     * clears it so it applies once. Example: position 2 and count 15 give the third post likeNum
     * 15.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        boolean isRefreshItem = ViewCountApi.getInstance().isRefreshItem();
        if (ViewCountApi.MASTER_DETAIL_FRAGMENT == ViewCountApi.getInstance().getPage() && isRefreshItem && ViewCountApi.getInstance().getItemPosition() > -1) {
            int itemPosition = ViewCountApi.getInstance().getItemPosition();
            List<PostModel> list = masterDetailAdapter.getShowModelList();
            // Looks the post up in the adapter's current list, so the recorded position has to
            // match its present order.
            PostModel postModel = list.get(itemPosition);
            postModel.setLikeNum(ViewCountApi.getInstance().getViewCount());
            list.set(itemPosition, postModel);
            masterDetailAdapter.notifyItemChanged(itemPosition);
            ViewCountApi.getInstance().reset();
        }
        // Runs on every resume, so the header counts and avatar are reloaded after returning from
        // other screens.
        requestDetail();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    /**
     * 显示点赞动画
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // Only add == 1 plays the animation; any other value is ignored.
        if (event.add == 1) {
            showLikeAnim();
        }
    }

    /**
     * This and the next two overrides only call super and report the change to the analytics
     * helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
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
