/*
 * Builds the home page: a top logo image, a four-column grid of eight fixed shortcut tags, and a
 * child list fragment with the content tabs. initViews creates the grid adapter, adds
 * NewTimesHomeListFragment and starts two presenter requests. The first loads the configuration
 * that decides whether the logo shows. The second is a lookup whose sourceName is written to the
 * static WordKeyTypeManger.PAGE_SOUCENAME. initData fills the grid and routes a tapped tag to its
 * screen by matching the tag's label text.
 */
package com.evterio.newtimes_center.page.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.model.configmodel.ConfigModel;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.culturephoto.CulturePhotoActivity;
import com.evterio.newtimes_center.page.model.TagBean;
import com.evterio.newtimes_center.page.needsorder.NeedsOrderActivity;
import com.evterio.newtimes_center.page.personal.personalhome.PersonalActivity;
import com.evterio.newtimes_center.page.ranking.RankingActivity;
import com.evterio.newtimes_center.page.recruit.ui.RecruitPersonsActivity;
import com.evterio.newtimes_center.page.utils.WechatUtils;
import com.evterio.newtimes_center.page.wishteam.WishTeamActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/newtimes_center/NewTimesHomeFragment")
public class NewTimesHomeFragment extends BaseFragment<NewTimesHomePresenterImpl> implements NewTimesHomeContract.NewTimesHomeView {
    private NewTimesTagAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ImageView ivTop;

    public static NewTimesHomeFragment newInstance() {
        Bundle args = new Bundle();
        NewTimesHomeFragment fragment = new NewTimesHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected NewTimesHomePresenterImpl createPresenter() {
        return new NewTimesHomePresenterImpl();
    }

    /**
     * Uses mAdapter, which initViews creates, so it relies on initViews having run first.
     */
    @Override
    protected void initData() {
        setTagData();
        mAdapter.setClickCallback(new NewTimesTagAdapter.ClickCallback() {
            @Override
            public void clickItem(TagBean tagBean) {
                // The cases match the label strings set in setTagData. If a label changes there
                // but not here, tapping that tag does nothing.
                switch (tagBean.getTvTag()) {
                    case "志愿团队":
                        WishTeamActivity.launch(getActivity(), false);
                        break;
                    case "活动招募":
                        RecruitPersonsActivity.launch(getActivity());
                        break;
                    case "排行榜":
                        RankingActivity.launch(getActivity());
                        break;
                    case "需求点单":
                        NeedsOrderActivity.launch(getActivity());
                        break;
                    case "文明随拍":
                        CulturePhotoActivity.launch(getActivity());
                        break;
                    // This tag only shows a toast and opens no screen.
                    case "积分兑换":
                        ToastUtils.ShowCenterToast(getActivity(), "敬请期待");
                        break;
                    case "知识大讲堂":
                        WechatUtils.jumpSmallRoutine(getActivity());
                        break;
                    // Opens the personal page for a logged-in user and the login screen otherwise.
                    // CulturePhotoActivity makes the same check before content creation.
                    case "个人中心":
                        if (IService.getService(IUserData.class).isLogined()) {
                            PersonalActivity.launch(getActivity());
                        } else {
                            Router.launchLoginActivity(getActivity());
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews(View view) {
        ivTop = view.findViewById(R.id.iv_new_times_top);
        mRecyclerView = view.findViewById(R.id.rv_times_tag);
        // Four columns holding the eight tags from setTagData give two full rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusable(false);
        mAdapter = new NewTimesTagAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        NewTimesHomeListFragment homeListFragment = NewTimesHomeListFragment.newInstance();
        // The list is added as a child fragment, so its lifetime follows this fragment's.
        getChildFragmentManager().beginTransaction().add(R.id.times_container, homeListFragment).commitAllowingStateLoss();
        queryConfig();
        queryUserId();
    }

    /**
     * 查询新时代配置信息
     */
    private void queryConfig() {
        // Passing null has no effect on the request, because the model ignores params and passes
        // null to the HTTP manager anyway.
        mPresenter.queryNewTimesConfig(null);
    }

    //查询id和sourcename
    private void queryUserId() {
        // The request body is a JSON object with accessToken, a timeStamp in milliseconds and an
        // actionId.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("actionId", WordKeyTypeManger.PAGE_SOUCEID);
        mPresenter.queryToSourceName(jsonObject.toString());
    }


    @Override
    public void showToast(String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmet_news_times_center;
    }

    private void setTagData() {
        List<TagBean> mList = new ArrayList<>();
        mList.add(new TagBean("志愿团队", R.mipmap.new_times_home_wish));
        mList.add(new TagBean("活动招募", R.mipmap.new_times_home_action));
        mList.add(new TagBean("排行榜", R.mipmap.new_times_home_ranking));
        mList.add(new TagBean("需求点单", R.mipmap.new_times_home_order));
        mList.add(new TagBean("文明随拍", R.mipmap.new_times_home_photo));
        mList.add(new TagBean("积分兑换", R.mipmap.new_times_home_intergral));
        mList.add(new TagBean("知识大讲堂", R.mipmap.new_times_home_knowledge));
        mList.add(new TagBean("个人中心", R.mipmap.new_times_home_personal));
        // The order of this list is the grid order, left to right and then top to bottom. The
        // first four tags fill row one and the last four fill row two.
        mAdapter.setmList(mList);
    }

    @Override
    public void queryNewTimesConfigSuccess(ConfigModel configModel) {
        // Without a logo block, ivTop keeps the visibility its layout gives it. With a logo block,
        // the image shows only when imgUrl is non-empty and show equals "1", and is hidden
        // otherwise.
        if (configModel.getLogo() != null) {
            String imgUrl = configModel.getLogo().getImgUrl();
            String show = configModel.getLogo().getShow();
            if (!TextUtils.isEmpty(imgUrl) && "1".equals(show)) {
                ivTop.setVisibility(View.VISIBLE);
                // GIF URLs are bound with bindGifFromNet and all others with bind; both calls are
                // given default_img.
                if (UrlUtils.isGif(imgUrl)) {
                    ImageBinder.bindGifFromNet(ivTop, imgUrl, R.drawable.default_img);
                } else {
                    ImageBinder.bind(ivTop, imgUrl, R.drawable.default_img);
                }
            } else {
                ivTop.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void queryToSourceNameSuccess(String data) {
        // The raw response is parsed here rather than in the presenter. On code 0, the sourceName
        // from the data object replaces the static value for every later reader.
        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject != null && jsonObject.getInteger("code") == 0) {
            JSONObject userObject = jsonObject.getJSONObject("data");
            WordKeyTypeManger.PAGE_SOUCENAME = userObject.getString("sourceName");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the shared static flag in Router each time this page resumes.
        Router.NEW_TIMES_PAGE = true;

    }
}
