/*
 * Detail screen for one module: a header with name and round thumbnail, a tab pager of notice
 * lists, and a button that either starts joining a branch or opens the branch chat room. On
 * creation it reads the module id, binds views and listeners, then fires three separate requests.
 * Module detail fills the header, the label query fills the adapter and restyles the tabs, and the
 * joined-branch query sets chatRoom. The shared chatRoom field decides whether joinImage or toChat
 * is shown and where a toChat click leads; empty means no joined branch is known.
 */
package com.evterio.discovery.page.partycommitteedetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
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
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ModuleTypeManger;
import com.evterio.base.business.model.LabelModel;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.chat.ChatLoginStatusListener;
import com.evterio.base.service.chat.IChat;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.discovery.R;
import com.evterio.discovery.model.JoinedBrachModel;
import com.evterio.discovery.model.JoinedModel;
import com.evterio.discovery.model.JoinedResult;
import com.evterio.discovery.model.ModuleResult;
import com.evterio.discovery.network.Api;
import com.evterio.discovery.network.LabelApi;
import com.evterio.discovery.page.branch.BranchActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartyCommitteeDetailFragment extends BasePageFragment implements View.OnClickListener {
    private String moduleId;
    private Toolbar toolbar;
    private ImageView imageView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PartCommitteePagerAdapter pageAdapter;
    private ImageView joinImage, toChat;
    private TextView name;
    /**
     * Chat room of the first joined branch; it stays empty until queryJoinedBranch finds one, and
     * while empty the join button is shown.
     */
    private String chatRoom = "";

    /**
     * The id travels in the arguments bundle and is read back by getDataFromBundle, which also
     * holds when the system recreates the fragment.
     */
    public static PartyCommitteeDetailFragment newInstance(String moduleId) {
        PartyCommitteeDetailFragment fragment = new PartyCommitteeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("moduleId", moduleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dis_fragment_partycommitteedetail_laytout, null);
        // Order matters: moduleId must be read before the queries use it, and views must be bound
        // before listeners are added or any callback touches them.
        getDataFromBundle();
        initViews(rootView);
        addListener();
        queryModuleDetail();
        queryMoticeLabel();
        // true only updates the buttons; false, used after a click, also opens the chat once the
        // answer arrives.
        queryJoinedBranch(true);
        return rootView;
    }


    /**
     * 查询已加入的支部
     */
    private void queryJoinedBranch(boolean isFirst) {
        // Builds a query with pageNum 10 and currentPage 1, filtered to the current user's id and
        // status 1, and sorted by ctime descending (-1).
        String url = Api.queryFansAuthority4page();
        JSONObject data = new JSONObject();
        data.put("pageNum", 10);
        data.put("currentPage", 1);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("fansId", IService.getService(IUserData.class).getUserId());
        conditionParam.put("status", 1);
        data.put("conditionParam", conditionParam);
        JSONObject sort = new JSONObject();
        sort.put("ctime", -1);
        data.put("sort", sort);

        Log.d("http", "url---- " + url);
        Log.d("http", "params----" + data.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, data.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String responseString) {
                Log.d("TAG", "result----" + responseString);
                JoinedResult result = JSON.parseObject(responseString, JoinedResult.class);
                // Only the first, newest result is used; when the list is missing or empty,
                // chatRoom keeps its previous value.
                if (result != null && result.getCode() == 0 && result.getData() != null && result.getData().getResults() != null && result.getData().getResults().size() > 0) {
                    chatRoom = result.getData().getResults().get(0).getChatRoom();
                }
                // A refresh triggered by a click goes straight to the chat with whatever chatRoom
                // now holds.
                if(isFirst == false){
                    toChat();
                }
                // Shows the chat button when a room is known and the join button otherwise; the
                // two are never visible together.
                if (!TextUtils.isEmpty(chatRoom)) {
                    toChat.setVisibility(View.VISIBLE);
                    joinImage.setVisibility(View.GONE);
                } else {
                    toChat.setVisibility(View.GONE);
                    joinImage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // On failure nothing changes on screen and chatRoom keeps its value.
                Log.e("TAG", "queryFansAuthority4page error: " + throwable.getMessage());
                throwable.printStackTrace();
            }
        });
    }

    private void queryMoticeLabel() {
        LabelApi api = new LabelApi();
        api.setListener(new LabelApi.ModuleListener() {
            @Override
            public void onSuccess(int id, List<LabelModel> labelList) {
                // An empty or null label list leaves the pager with no tabs.
                if (labelList != null && labelList.size() > 0) {
                    pageAdapter.setlabelModels(labelList);
                    pageAdapter.notifyDataSetChanged();
                    // reflex must come after notifyDataSetChanged, because the tabs it resizes are
                    // rebuilt from the adapter's new count.
                    reflex(tabLayout);
                }
            }
        });
        // Asks for this module's labels, page 1; the word type argument selects which kind of
        // label is returned.
        api.queryAppModule4pageById("", ModuleTypeManger.getWordType("\u516c\u544a"), moduleId, 1);
    }

    private void queryModuleDetail() {
        String url = Api.queryAppModuleById();
        Map<String, String> data = new HashMap<>();
        data.put("id", moduleId);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, data, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                Log.d("TAG", "queryAppModuleById " + result);
                ModuleResult moduleResult = JSON.parseObject(result, ModuleResult.class);
                // The header is updated only for a parsed result with code 0; request errors are
                // ignored and the layout keeps its defaults.
                if (moduleResult != null && moduleResult.getCode() == 0) {
                    updateHead(moduleResult);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }

    private void updateHead(ModuleResult moduleResult) {
        name.setText(moduleResult.getData().getName());
        ImageBinder.bindCircleImage(imageView, moduleResult.getData().getThumbnailUrl(), R.drawable.default_img);
    }

    public void getDataFromBundle() {
        // Reads the id stored by newInstance, so this fragment has to be created through
        // newInstance for the arguments to exist.
        moduleId = getArguments().getString("moduleId");
    }

    private void addListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Toolbar back closes the hosting activity instead of popping a fragment.
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        joinImage.setOnClickListener(this);
        toChat.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selected tab in step when the pager is swiped.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViews(View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        joinImage = rootView.findViewById(R.id.joinImage);
        toChat = rootView.findViewById(R.id.toChat);
        name = rootView.findViewById(R.id.name);
        imageView = rootView.findViewById(R.id.imageView);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        // The child fragment manager ties the NoticeFragment pages to this fragment's lifecycle.
        pageAdapter = new PartCommitteePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // setupWithViewPager builds one tab per adapter page, titled by getPageTitle, so tabs
        // appear only after labels arrive.
        tabLayout.setupWithViewPager(viewPager);
        // The indicator and selected text use the app's main color; unselected text uses
        // tab_normal_color.
        tabLayout.setSelectedTabIndicatorColor(MainColorUtils.getMainColor(getActivity()));
        tabLayout.setTabTextColors(getActivity().getResources().getColor(R.color.tab_normal_color), MainColorUtils.getMainColor(getActivity()));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v == joinImage) {
            BranchActivity.launch(v.getContext(), moduleId);
        } else if (v == toChat) {
            // The chat button needs three things in order: an app login (otherwise the login
            // screen opens), a chat-service login (done here if missing), and a known chatRoom
            // (fetched again with isFirst false if empty).
            if (IService.getService(IUserData.class).isLogined()) {
                if (!IService.getService(IChat.class).isLogined()) {
                    String id = IService.getService(IUserData.class).getUserId();
                    IService.getService(IChat.class).loginIn(id, "CHAT_PASSWORD_PLACEHOLDER", new ChatLoginStatusListener() {
                        @Override
                        public void onSuccess() {
                            // Makes the same choice as the already-logged-in branch below, but
                            // only after the chat login succeeds.
                            if (!TextUtils.isEmpty(chatRoom)) {
                                toChat();
                            } else {
                                queryJoinedBranch(false);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // A failed chat login only shows the service's message, and no chat is
                            // opened.
                            ToastUtils.show(msg);
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(chatRoom)) {
                        toChat();
                    } else {
                        queryJoinedBranch(false);
                    }
                }
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void toChat() {
        Bundle bundle = new Bundle();
        // The room id is sent under the "userId" key together with chatType 3.
        bundle.putInt("chatType", 3);
        bundle.putString("userId", chatRoom);
        Router.launchChatActivity(getActivity(), bundle);
    }

    /**
     * Sizes every tab to its text width with a 10dp margin on each side, so the selected-tab
     * indicator, which follows the tab view's width, spans only the text.
     */
    public void reflex(final TabLayout tabLayout) {
        // Posting defers the work until after the tabs just rebuilt from the adapter are attached,
        // so their widths can be read.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {

                try {
                    // The first child of TabLayout is the strip that holds the tab views.
                    LinearLayout mTabsLinearLayout = (LinearLayout) tabLayout.getChildAt(0);
                    int dp10 = DPUtils.dp2px(tabLayout.getContext(), 10);
                    for (int i = 0; i < mTabsLinearLayout.getChildCount(); i++) {
                        View tabView = mTabsLinearLayout.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextView = tabView.getClass().getDeclaredField("mTextView");
                        // Reflection reads the private field; if a tab view has no such field, the
                        // NoSuchFieldException ends the loop and the remaining tabs keep their
                        // default size.
                        mTextView.setAccessible(true);

                        TextView mTextViewvalue = (TextView) mTextView.get(tabView);
                        // Padding is zeroed so the tab's width equals the text width set below.
                        tabView.setPadding(0, 0, 0, 0);
                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextViewvalue.getWidth();
                        // A text view not yet laid out reports 0; it is then measured
                        // unconstrained and the full measured width is used.
                        if (width == 0) {
                            mTextViewvalue.measure(0, 0);
                            width = mTextViewvalue.getMeasuredWidth();
                        }
                        //设置tab左右间距为10dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
