/*
 * Lets the user edit which columns are subscribed under a menu, using one draggable grid for
 * subscribed channels and one grid of candidates. onCreateView parses the passed channel payload
 * and fetches all subscribable columns. Only that response builds both adapters and fires the
 * subscribed query, whose response fills the subscribed grid and removes already-subscribed
 * entries from the candidates. Taps move items between the grids, with a flying snapshot animation
 * for additions, while movedList tracks the edited set. Closing or going back posts movedList to
 * the server, and on success broadcasts a ChannelChangeEvent and finishes the activity.
 */
package com.evterio.news.page.channel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.event.ChannelChangeEvent;
import com.evterio.news.model.SubsribedResult;
import com.evterio.news.model.TabResult;
import com.evterio.news.network.Api;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChannelControlFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private String TAG = "ChannelManagerFragment";
    private DragGrid userGridView;   //拖拽的GRID
    private OtherGridView quyuGridView;  //不拖拽的GRID
    DragAdapter userAdapter;  //用户拖拽的适配器
    OtherAdapter quyuAdapter;    //地区的适配器
    /**
     * Every column from getAllChannelFromTask; filtrationList prunes it in place before it is
     * copied into diyuChannelList.
     */
    ArrayList<ChannelItem> channelItems;
    /**
     * Given to the OtherAdapter constructor in initEnableChannelView and filled from channelItems
     * only after the subscribed query returns.
     */
    ArrayList<ChannelItem> diyuChannelList = new ArrayList<>();  //地区的频道列表
    /**
     * Parsed from the "channel" argument; its size offsets and clamps the position reported when
     * the user leaves the screen.
     */
    ArrayList<ChannelItem> lanmuChannelList = new ArrayList<>();  //栏目的频道列表
    /**
     * Starts empty and is given to the DragAdapter constructor; querySubsribed may reassign it to
     * the server's list, and updateDragList and filtrationList read whatever it currently holds.
     */
    ArrayList<ChannelItem> dragList = new ArrayList<>(); //拖拽的频道列表   编辑之前的频道数据
    ArrayList<ChannelItem> tempList = new ArrayList<>(); //栏目频道列表的副本
    /**
     * Seeded from RippleApi, grown by candidate taps and pruned by removal taps; after
     * querySubsribed finds subscriptions it is the same list object as dragList, so changes to one
     * show in the other.
     */
    ArrayList<ChannelItem> movedList; //用于保存用户点击后放在下面栏目的数据   点击完成之后就是编辑后的频道数据
    private ImageView mCloseView;

    private String menuId; //栏目ID

    /**
     * True from animation start to end; onItemClick ignores taps during that time.
     */
    boolean isMove = false;
    /**以下是切换到删除按钮的标识**/
    private boolean isDeleteMode = false;
    private LinearLayout mMoreLayout;
    private TextView mSwitch;

    /**
     * The argument keys match what onCreateView reads back.
     */
    public static ChannelControlFragment newInstance(String channel,String menuId) {
        Bundle bundle = new Bundle();
        ChannelControlFragment fragment = new ChannelControlFragment();
        bundle.putString("channel", channel);
        bundle.putString("menuId", menuId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fehome_fragment_channel_control, container, false);
        initView(mView);
        String response = getArguments().getString("channel");
        menuId = getArguments().getString("menuId");
        // Must run before the requests so lanmuChannelList is filled when a subscribed item is
        // tapped or the screen is left.
        initLanmuList(response);
        tempList.addAll(lanmuChannelList);
        // Starts the request chain; both adapters stay null until its response arrives, so the
        // grid handlers assume it has completed.
        getAllChannelFromTask();
        // getAllChannelFromTask's handler reads RippleApi again, and querySubsribed may replace
        // this list.
        movedList = RippleApi.getInstance().getMovedList();
        return mView;
    }

    /**
     * Fetches the menu's current subscriptions and rebuilds both grids from them; initLanmuView
     * calls it just before initEnableChannelView creates quyuAdapter, so the handler relies on the
     * response arriving after that.
     */
    private void querySubsribed() {
        String url = Api.querySubscribeMenuColumn();
        Map<String, String> params = new HashMap<>();
        params.put("menuId", menuId);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            // Errors only show a toast, leaving the subscribed grid empty and the candidate grid
            // without data.
            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("加载失败");

            }

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/querySubscribersByOpenId: " + response);
                SubsribedResult result = JSON.parseObject(response, SubsribedResult.class);
                if (result != null) {
                    if (result.getCode() == 0 ) {
                        // A missing or non-zero result keeps the previous dragList, which on first
                        // load is the empty initial list.
                        dragList = result.getData();
                    }
                }
                // Cleared even when nothing came back, so an empty result shows no subscriptions.
                userAdapter.getChannnelLst().clear();
                if (dragList != null && dragList.size() > 0) {
                    movedList = dragList;
                    userAdapter.getChannnelLst().addAll(dragList);
                    userAdapter.notifyDataSetChanged();
                } else if (result != null && result.getCode() == 0) {
                    movedList = new ArrayList<>();
                }
                //对比数据   过滤重复数据
                filtrationList(channelItems);
                // Appended to what diyuChannelList already holds, which is empty on first load.
                diyuChannelList.addAll(channelItems);
                quyuAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView(View mView) {
        userGridView = (DragGrid) mView.findViewById(R.id.userGridView);
        quyuGridView = (OtherGridView) mView.findViewById(R.id.quyuGridView);
        mSwitch = mView.findViewById(R.id.switch_mode);
        mMoreLayout = mView.findViewById(R.id.more_layout);
        mCloseView = mView.findViewById(R.id.lanmu_more);
        //item的点击事件
        userGridView.setOnItemClickListener(this);
        quyuGridView.setOnItemClickListener(this);

        mSwitch.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
    }

    /**
     * Builds the subscribed grid over dragList first, then asks the server what is subscribed.
     */
    private void initLanmuView() {
        //设置用户的适配器
        userAdapter = new DragAdapter(getContext(), dragList);
        userGridView.setAdapter(userAdapter);
        querySubsribed();
    }

    private void initEnableChannelView() {
        quyuAdapter = new OtherAdapter(getContext(), diyuChannelList);
        quyuGridView.setAdapter(quyuAdapter);
    }

    /**
     * Loads every subscribable column with roleId "super"; only code 0 builds the adapters, and
     * any other outcome or an error leaves them unset.
     */
    private void getAllChannelFromTask() {
        String url = Api.getAllSubscribeColumn();
        Map<String, String> params = new HashMap<>();
        params.put("roleId", "super");
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable throwable) {

            }

            @Override
            public void handleResponse(String response) {
                Log.d("yzp", "data: " + response);
                TabResult tabResult = JSON.parseObject(response, TabResult.class);
                if (tabResult != null) {
                    if (tabResult.getCode() == 0) {
                        channelItems = tabResult.getData();
                        // Read again so the list reflects RippleApi at response time rather than
                        // at view creation.
                        movedList = RippleApi.getInstance().getMovedList();
                        initLanmuView();
                        initEnableChannelView();
                    }
                }
            }
        });
    }

    //对比数据   过滤重复数据
    private void filtrationList(ArrayList<ChannelItem> channelItems) {
        // Matches are gathered first and removed afterwards, so no candidate is skipped while the
        // list would shrink; the cost is dragList size times channelItems size.
        ArrayList<ChannelItem> deleteList = new ArrayList<>();
        if (dragList != null && dragList.size() > 0) {
            for (int i = 0; i < dragList.size(); i++) {
                ChannelItem channelItemA = dragList.get(i);
                dragList.set(i, channelItemA);
                for (int j = 0; j < channelItems.size(); j++) {
                    ChannelItem channelItemB = channelItems.get(j);
                    // Candidate pageIds must be non-null, since equals is called on them.
                    if (channelItemB.getPageId().equals(channelItemA.getPageId())) {
                        deleteList.add(channelItemB);
                    }
                }
            }
        }
        channelItems.removeAll(deleteList);
    }

    /*
     *删除重复数据
     * */
    private void deleteRepeatData(String flag) {
        // Only the "company" flag acts: for each lanmu entry the first candidate with the same
        // name is removed, and break moves on to the next entry, so index shifts after remove
        // never affect the loop.
        if (flag.equals("company")) {
            for (int i = 0; i < lanmuChannelList.size(); i++) {
                for (int j = 0; j < diyuChannelList.size(); j++) {
                    if (lanmuChannelList.get(i).getName().equals(diyuChannelList.get(j).getName())) {
                        diyuChannelList.remove(j);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 点击ITEM移动动画
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel, final GridView clickGridView, final String flag) {
        // The TranslateAnimation values are offsets from the view's laid-out position, which
        // getMoveView sets from initLocation as margins inside a full-size overlay.
        int[] initLocation = new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        // "cibiao" moves take 500 ms, all others 300 ms.
        if (flag.equals("cibiao")) {
            moveAnimation.setDuration(500L);
        } else
            moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((ViewGroup) moveViewGroup.getParent()).removeView(moveViewGroup);
                // The tapped grid decides the cleanup: from the subscribed grid the candidate grid
                // reveals its item, from the candidate grid the subscribed grid reveals its
                // appended item and the candidate loses the tapped one.
                if (clickGridView instanceof DragGrid) {
                    if (flag.equals("company")) {
                        quyuAdapter.setVisible(true);
                        quyuAdapter.notifyDataSetChanged();
                    }
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    if (flag.equals("company")) {
                        quyuAdapter.remove();
                    }
                }
                // Re-enables taps.
                isMove = false;
            }
        });
    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // The window coordinates become left and top margins, placing the view at that spot inside
        // the overlay LinearLayout.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // Each call adds a new full-size LinearLayout to the decor view so the snapshot draws
        // above both grids.
        ViewGroup moveViewGroup = (ViewGroup) getActivity().getWindow()
                .getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(getContext());
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }


    /**
     * Rebuilds the cell's drawing cache, copies it into a new Bitmap so it outlives disabling the
     * cache, and wraps it in an ImageView that can fly while the real cell changes.
     */
    private ImageView getView(View v) {
        v.destroyDrawingCache();
        v.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(cache);
        return iv;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The switch toggles edit mode; the close control leaves edit mode if active, otherwise
        // uploads the edits.
        if (id == R.id.switch_mode) {
            updateDragList();
        } else if (id == R.id.lanmu_more) {
            if (isDeleteMode) {
                updateDragList();
            } else {
                // isChangeLanmu always returns true, so this path always uploads, and the activity
                // finishes in the upload callback.
                boolean isChange = isChangeLanmu();
                if (isChange)
                    prepareDataForPreFragment(-1,isChange);
                else
                    getActivity().finish();
            }
        }
        // Every click is reported to the analytics helper, whatever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /*
     * 编辑模式的切换
     */
    private void updateDragList() {
        // Flips between "delete" and "normal", stamps that mode on every subscribed item, relabels
        // the switch and hides mMoreLayout while editing.
        String mode;
        if (!isDeleteMode) {
            mode = "delete";
            isDeleteMode = true;
        } else {
            mode = "normal";
            isDeleteMode = false;
        }
        // Only dragList items get the mode; candidates are set to normal when moved into the
        // subscribed grid.
        if (dragList != null && dragList.size() > 0) {
            for (int i = 0; i < dragList.size(); i++) {
                ChannelItem channelItem = dragList.get(i);
                channelItem.setMode(mode);
            }

        }
        if (isDeleteMode) {
            // onItemClick tests for this exact label to decide whether a tap removes a channel.
            mSwitch.setText("完成");
            mMoreLayout.setVisibility(View.GONE);
        } else {
            mSwitch.setText("排序删除");
            mMoreLayout.setVisibility(View.VISIBLE);
        }

        if (userAdapter != null)
            userAdapter.notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps during an animation are only tracked, not handled.
        if (isMove) {
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        int parentId = parent.getId();
        if (parentId == R.id.userGridView) {
            /***编辑模式下点击将频道移出订阅列表***/
            if ("完成".equals(mSwitch.getText().toString())) {
                ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    // In edit mode the item goes back to the candidates and leaves the subscribed
                    // grid at once, with no animation.
                    ChannelItem colite = ((DragAdapter) parent.getAdapter()).getItem(position);
                    quyuAdapter.addItem(colite);
                    userAdapter.setRemove(position);
                    userAdapter.remove();
                    if (movedList != null && movedList.size() > 0) {
                        String item = colite.getPageId();
                        // Matches by pageId, so the entry is found even when movedList holds a
                        // different object for the same channel.
                        for (int i = 0; i < movedList.size(); i++) {
                            if (item.equals(movedList.get(i).getPageId())) {
                                movedList.remove(i);
                            }
                        }
                    }
                }
            } else {
                /***非编辑模式下点击跳转到指定页面***/
                Log.d(TAG, "进入指定页面" + ((DragAdapter) parent.getAdapter()).getItem(position).getName());
                boolean isChange = isChangeLanmu();
                // Reports lanmuChannelList.size() + position; for example, 3 tabs and position 1
                // give 4, which prepareDataForPreFragment clamps to 2.
                prepareDataForPreFragment(lanmuChannelList.size()+position, isChange);
            }
        } else if (parentId == R.id.quyuGridView) {
            // Adding a channel needs a logged-in user; otherwise only a toast is shown.
            if (IService.getService(IUserData.class).isLogined()) {
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                    // Set to normal so it joins the subscribed grid out of edit mode even if edit
                    // mode is on.
                    channel.setMode("normal");
                    // Paired with setVisible(true) in MoveAnim's end callback.
                    userAdapter.setVisible(false);
                    userAdapter.addItem(channel);
                    movedList.add(channel);
                    // The 50 ms delay lets the grid lay out the appended cell before its last
                    // visible child gives the end position; any exception skips the animation
                    // and completes the move directly.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);

                                MoveAnim(moveImageView, startLocation, endLocation, channel, quyuGridView, "company");
                                // Paired with quyuAdapter.remove() in the animation end callback.
                                quyuAdapter.setRemove(position);
                            } catch (Exception localException) {
                                userAdapter.setVisible(true);
                                userAdapter.notifyDataSetChanged();
                                quyuAdapter.setRemove(position);
                                quyuAdapter.remove();
                            }
                        }
                    }, 50L);
                }
            } else ToastUtils.show("请先登录～");
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Uploads the edits with position -1 whenever isChangeLanmu reports a change, which it always
     * does.
     */
    public void onBackPressedSupport() {
        if(isChangeLanmu()){
            prepareDataForPreFragment(-1,isChangeLanmu());
        }
    }

    /**
     * Replaces lanmuChannelList with the data parsed from the payload, which must parse to a
     * TabResult with non-null data.
     */
    private void initLanmuList(String response) {
        lanmuChannelList.clear();
        TabResult tabResult = JSON.parseObject(response, TabResult.class);
        ArrayList<ChannelItem> items = tabResult.getData();
        lanmuChannelList.addAll(items);
    }

    //为上一级frgment准备数据
    private void prepareDataForPreFragment(final int index,boolean isChange) {
        // Indexes above the list size clamp to the last tab; with size 3, index 5 gives 2, while 3
        // and -1 pass through unchanged.
        int pos = index > lanmuChannelList.size()?lanmuChannelList.size() - 1: index;
        // Stored so the next onCreateView and getAllChannelFromTask start from this edited list.
        RippleApi.getInstance().setMovedList(movedList);
        ChannelChangeEvent channelChangeEvent = new ChannelChangeEvent();
        channelChangeEvent.position = pos;
        channelChangeEvent.changed = isChange;
        updateSubscribersByOpenId(channelChangeEvent, movedList);
    }

    /**
     * Sends the whole edited list under menuId, each entry reduced to type and pageId, in
     * movedList order.
     */
    private void updateSubscribersByOpenId(ChannelChangeEvent channelChangeEvent, ArrayList<ChannelItem> channelList) {
        String url = Api.subscribeMenuColumn();
        JSONObject params = new JSONObject();
        params.put("menuId",menuId);
        JSONArray columnList = new JSONArray();
        for (ChannelItem item:channelList){
            JSONObject itemParam = new JSONObject();
            itemParam.put("type",item.getType());
            itemParam.put("pageId",item.getPageId());
            columnList.add(itemParam);
        }
        params.put("columnList",columnList);
        Log.d("http","url---"+url);
        Log.d("http","params---"+params.toString());
        // Only a successful response posts the event and finishes; errors show a toast and the
        // screen stays open.
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("保存失败");

            }

            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/updateSubscribersByOpenId: " + response);
                // Listeners receive the clamped position and the change flag.
                EventBus.getDefault().post(channelChangeEvent);
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
    }

    /**
     * Always returns true, so every caller treats the subscription set as changed.
     */
    private boolean isChangeLanmu() {
        boolean isChange = true;
        return isChange;
    }

    /**
     * These lifecycle overrides each run the default handling, then report the event to the
     * analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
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
