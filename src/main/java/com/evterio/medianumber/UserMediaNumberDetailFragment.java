/*
 * Shows a media account's profile page: a header with avatar, blurred background, name, counts,
 * description and admin badge, a follow button, and a tabbed pager of the account's content.
 * newInstance stores the media and fans ids as arguments. onCreateView reads them, builds a
 * MediaNumberDetailApi, binds the views, requests the detail and registers on the EventBus.
 * Results return through detailDataListener, which fills the header, records identity, builds the
 * pager and sets up the follow button. Follow state lives in isFocused and currentFocusCount and
 * is kept in step with other pages through ShortVideoFocusFansEvent and the FocusStateChageUtil
 * singleton.
 */
package com.evterio.medianumber;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.BackEvent;
import com.evterio.base.business.event.ShortVideoFocusFansEvent;
import com.evterio.base.business.event.UserEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.fragment.PageShowNotify;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.ViewUtils;
import com.evterio.base.utils.imageShower.ImageShowerUtil;
import com.evterio.medianumber.model.MediaNumberDetailInfo;
import com.evterio.medianumber.network.MediaNumberDetailApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered under this ARouter path, so the fragment can be created by route lookup as well as
 * through newInstance.
 */
@Route(path = "/medianum/UserMediaNumberDetailFragment")
public class UserMediaNumberDetailFragment extends Fragment {

    private ImageView thumbnail, backgroudIV, adminImage;
    private TextView name, focus, fansCount, focusCount, articleCount, likeCount, mediaNumDesc;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyMediaPagerAdapter pageAdapter;
    /**
     * Last follow state reported by the API or by another page. The follow button chooses between
     * addFocus and cancelFocus from this value, not from the button's label.
     */
    private boolean isFocused = false;
    private String mediaNumId, fansId, linkUrl, thumbnailUrl;
    /**
     * Follower count shown in fansCount. It is seeded from each detail result and then moved by
     * one on every follow change, without a new query.
     */
    private int currentFocusCount = 0;
    private final static String MEDIA_NUM_ID = "MEDIA_NUM_ID";
    private final static String FANS_ID = "FANS_ID";
    private final static String DEFAULT_TAB = "DEFAULT_TAB";
    /**
     * Index of the pager tab selected once the pager is built. newInstance never stores
     * DEFAULT_TAB, so fragments made through it start on tab 0.
     */
    private int defaultTab = 0;
    /**
     * Taken from the latest detail result and passed into the pager adapter, so it must be set
     * before initPager runs.
     */
    private int identity;
    private MediaNumberDetailApi detailApi;

    /**
     * Both ids go into the argument bundle, which onCreateView reads and doShare reads again
     * later.
     */
    public static UserMediaNumberDetailFragment newInstance(String mediaNumId, String fansId) {
        Bundle bundle = new Bundle();
        UserMediaNumberDetailFragment fragment = new UserMediaNumberDetailFragment();
        bundle.putString(MEDIA_NUM_ID, mediaNumId);
        bundle.putString(FANS_ID, fansId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mn_fragment_user_medianum_detail_layout, container, false);
        mediaNumId = getArguments().getString(MEDIA_NUM_ID);
        fansId = getArguments().getString(FANS_ID);
        defaultTab = getArguments().getInt(DEFAULT_TAB, 0);
        // The listener is attached before any query is issued, so no detail or follow result is
        // lost.
        detailApi = new MediaNumberDetailApi(mediaNumId, fansId);
        detailApi.setDetailDataListener(detailDataListener);
        // Views are bound before queryDetail because every listener callback writes into these
        // view fields.
        initViews(view);
        queryDetail(false);
        // onCreateView can run again on the same instance when its view is recreated. EventBus
        // throws if a subscriber registers twice, so registration is skipped once it is already in
        // place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initPager() {
        // identity feeds the adapter here, so this must run after the detail result has set
        // identity. Calling it again replaces the adapter with one built from the current ids.
        pageAdapter = new MyMediaPagerAdapter(getChildFragmentManager(), mediaNumId, fansId, identity);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager so the tab strip follows the selected page.
        viewPager.setCurrentItem(defaultTab);
    }
    private MediaNumberDetailApi.DetailDataListener detailDataListener = new MediaNumberDetailApi.DetailDataListener() {
        @Override
        public void onDetailInfoSuccess(MediaNumberDetailInfo detailInfo, boolean isCacheData) {
            thumbnailUrl = detailInfo.getThumbnail();
            ImageBinder.bindCircleImage(thumbnail, detailInfo.getThumbnail(), R.drawable.default_img);
            // Uses the account's own background image when one is set. When that string is null or
            // empty, it blurs the avatar instead.
            ImageBinder.loadImageBlurTransformation(backgroudIV,
                    !TextUtils.isEmpty(detailInfo.getColorfulCloudBackGround()) ? detailInfo.getColorfulCloudBackGround() : detailInfo.getThumbnail(),
                    R.drawable.default_img);
            linkUrl = detailInfo.getBackImgLinkUrl();
            name.setText(detailInfo.getColorfulCloudName());
            articleCount.setText(UtilsTools.numberFormatToString(detailInfo.getContentNum()));
            likeCount.setText(UtilsTools.numberFormatToString(detailInfo.getLikeNum()));
            // Replaces any locally adjusted count with the server value, so a later detail query
            // undoes local plus or minus steps.
            currentFocusCount = detailInfo.getVolumeOfFollowed();
            fansCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
            focusCount.setText(UtilsTools.numberFormatToString(detailInfo.getVolumeOfAttention()));
            likeCount.setText(UtilsTools.numberFormatToString(detailInfo.getLikeNum()));
            mediaNumDesc.setText(String.format("简介: %s", TextUtils.isEmpty(detailInfo.getUserDesc()) ? "还没有完善简介..." : detailInfo.getUserDesc()));
            //维护 identity
            identity = detailInfo.getIdentity();
            // identity 1 marks an administrator
            if (identity == 1) {
                adminImage.setVisibility(View.VISIBLE);
            }else {
                adminImage.setVisibility(View.GONE);
            }
            // The pager is built only for results flagged as not cached. A cached result refreshes
            // the header but leaves the existing pager and its tabs alone.
            if (!isCacheData) {
                initPager();
            }
            // On the signed-in user's own profile the follow button is hidden and no follow status
            // is requested. Otherwise the button is shown and the status is fetched.
            if (IService.getService(IUserData.class).getUserId().equals(fansId)) {
                focus.setVisibility(View.GONE);
            } else {
                focus.setVisibility(View.VISIBLE);
                queryFocus();
            }
        }

        @Override
        public void onDetailInfoFail() {

        }

        @Override
        public void focusStatus(boolean isUserTrigger,boolean isFocused) {
            // Every status report is copied to the view counter and to FocusStateChageUtil before
            // the label is updated, so other screens see the new state.
            UserMediaNumberDetailFragment.this.isFocused = isFocused;
            ViewCountApi.getInstance().setIsFollow(UserMediaNumberDetailFragment.this.isFocused ? "yes" : "no");
            focus.setSelected(isFocused);
            focusStateChange(isFocused);
            // Only user-triggered changes move the count. For example, 10 followers plus a follow
            // gives 11, while an unfollow at 0 stays at 0 because of the guard below. Status
            // reports not triggered by the user only set the label.
            if (isUserTrigger) {
                if (UserMediaNumberDetailFragment.this.isFocused) {
                    focus.setText("已关注");
                    currentFocusCount++;
                    ToastUtils.show("关注成功");
                } else {
                    focus.setText("关注");
                    if (currentFocusCount > 0) {
                        currentFocusCount--;
                    }
                    ToastUtils.show("取消关注");
                }
                fansCount.setText(UtilsTools.numberFormatToString(currentFocusCount));

                // Tagged with this page's constant. onFocusFansStateChange reacts only to
                // PAGE_VIDEO_DETAIL, so this fragment ignores its own post while other pages can
                // pick it up.
                ShortVideoFocusFansEvent event1 = new ShortVideoFocusFansEvent();
                event1.isFocused = UserMediaNumberDetailFragment.this.isFocused;
                event1.page = ShortVideoFocusFansEvent.PAGE_FGANSPROFILE_DETAIL;
                EventBus.getDefault().post(event1);
            } else {
                if (isFocused) {
                    focus.setText("已关注");
                } else {
                    focus.setText("关注");
                }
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
        public void onListSuccess(int pageIndex, List<DynamicInfo> datas) {

        }
    };

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreateView's query. It
        // passes true where onCreateView passes false.
        queryDetail(true);
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void queryFocus() {
        detailApi.queryFocus();
    }

    private void focusStateChange(boolean currentFocusState) {
        // Writes the media id, the new state and a changed flag into a shared singleton that other
        // screens can read.
        FocusStateChageUtil.getInstance().setUserId(mediaNumId);
        FocusStateChageUtil.getInstance().setFocusStateChange(true);
        FocusStateChageUtil.getInstance().setCurrentFocusState(currentFocusState);
    }

    private void initViews(View view) {
        name = view.findViewById(R.id.name);
        focus = view.findViewById(R.id.focus);
        thumbnail = view.findViewById(R.id.thumbnail);
        backgroudIV = view.findViewById(R.id.backgroudIV);
        adminImage = view.findViewById(R.id.adminImage);
        focusCount = view.findViewById(R.id.focusCount);
        likeCount = view.findViewById(R.id.likeCount);
        articleCount = view.findViewById(R.id.articleCount);
        fansCount = view.findViewById(R.id.fansCount);
        likeCount = view.findViewById(R.id.likeCount);
        mediaNumDesc = view.findViewById(R.id.mediaNumDesc);
        RelativeLayout topLayout = (RelativeLayout) view.findViewById(R.id.topLayout);
        StatusBarUtil.setPaddingSmart(getActivity(), topLayout);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        ImageView leftButton = view.findViewById(R.id.leftButton);
        View line = view.findViewById(R.id.line);
        line.setVisibility(View.GONE);
        leftButton.setImageResource(R.drawable.base_icon_back_white);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                BackEvent event = new BackEvent();
                EventBus.getDefault().post(event);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Until the first focusStatus arrives, the button shows the followed label in the selected
        // state, while isFocused is still false.
        focus.setSelected(true);
        focus.setText("已关注");
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The click only requests the change. isFocused and the label are updated when
                // focusStatus reports back, so a quick second click still acts on the old state.
                FocusChangeApi.getInstance().setRefreshItem(true);
                if (!isFocused) {
                    detailApi.addFocus();
                } else {
                    detailApi.cancelFocus();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout.setSelectedTabIndicatorColor(MainColorUtils.getMainColor(getActivity()));
        tabLayout.setTabTextColors(getActivity().getResources().getColor(R.color.tab_normal_color),
                MainColorUtils.getMainColor(getActivity()));
        // Opens a viewer with a one-item list holding the avatar URL, starting at index 0.
        ViewUtils.bindSingleClick(view, R.id.thumbnail, new ViewUtils.SingleOnClicklistener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ArrayList<String> list = new ArrayList<>();
                list.add(thumbnailUrl);
                ImageShowerUtil imageShowerUtil = new ImageShowerUtil(getActivity());
                imageShowerUtil.show(list, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ViewUtils.bindSingleClick(view, R.id.backgroudIV, new ViewUtils.SingleOnClicklistener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Only opens a web view when the detail result supplied a background link. The
                // click is tracked either way.
                if (!TextUtils.isEmpty(linkUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("WEB_URL", linkUrl);
                    Router.launchWebViewActivity(view.getContext(), bundle, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void doShare() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumbnailUrl;
        shareInfo.title = name.getText().toString();
        shareInfo.description = "快来关注媒体号吧～";
        // Reads FANS_ID from the arguments rather than the fansId field, so an id replaced by
        // updateFansId is not used in the share path.
        String fansID = getArguments().getString(FANS_ID);
        shareInfo.pathUrl = CommonApi.mnProfileHomeDetail() + fansID;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
        // The share call casts the context to an Activity, so it needs the fragment to be
        // attached.
        IService.getService(IShare.class).share((Activity) getContext(), shareInfo);
    }

    private void queryDetail(boolean isCache) {
        detailApi.queryDetail(isCache);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void updateFansId(UserEvent event) {
        // The single id from the event becomes both the media id and the fans id. A non-cached
        // query follows, so the header refreshes and the pager is rebuilt for the new account.
        mediaNumId = event.fansId;
        fansId = event.fansId;
        detailApi.setFansAndMediaId(event.fansId);
        detailApi.queryDetail(false);
    }

    @Subscribe
    public void onFocusFansStateChange(ShortVideoFocusFansEvent event) {
        // Only changes made on the video detail page are applied here. The count moves by one just
        // as in focusStatus, floored at 0.
        if (event.page == ShortVideoFocusFansEvent.PAGE_VIDEO_DETAIL) {
            isFocused = event.isFocused;
            focus.setSelected(event.isFocused);
            if (event.isFocused) {
                focus.setText("已关注");
                currentFocusCount++;
            } else {
                focus.setText("关注");
                if (currentFocusCount > 0) {
                    currentFocusCount--;
                }
            }
            fansCount.setText(UtilsTools.numberFormatToString(currentFocusCount));
        }
    }

    protected PageShowNotify pageShowNotify = new PageShowNotify() {
        @Override
        public void onPageShow(BasePageFragment page) {

        }

        @Override
        public void onPageHide(BasePageFragment page) {

        }
    };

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
        // Forwards visibility hints to the analytics helper so fragment page views are counted.
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
