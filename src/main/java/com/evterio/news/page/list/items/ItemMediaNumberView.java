/*
 * Shows a titled, horizontally scrolling row of media accounts inside a list and handles following
 * and opening them. setData fills the adapter and records the item count, which dispatchTouchEvent
 * uses to decide whether horizontal drags stay inside the row. An adapter callback either sends a
 * follow or unfollow request whose result updates the tapped item, or records the tapped account
 * in the shared ViewCountApi singleton before opening its detail page. When a
 * MediaNumberFollowEvent arrives over EventBus, updateFollow applies it only if the singleton's
 * doc id still matches the account this view opened, using the position saved on that click.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.MediaNumberFollowEvent;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.network.MediaNumberApi;
import com.evterio.news.page.list.items.adapter.SmallPicsMediaNumberAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ItemMediaNumberView extends LinearLayout {
    private LinearLayout llLine;
    private TextView tvType;
    private RecyclerView recyclerView;
    private SmallPicsMediaNumberAdapter adapter;
    /**
     * Last ACTION_DOWN point, used on ACTION_MOVE to measure the drag direction.
     */
    private int downX;
    private int downY;
    /**
     * Item count after the last setData; rows with fewer than 4 items never block the parent's
     * interception.
     */
    private int size;
    private MediaNumberApi mediaNumberApi;
    private boolean isFocused = false;
    private int itemPosition;
    /**
     * Adapter position of the last item opened here; together with clickedId it lets updateFollow
     * update that item.
     */
    private int position;
    private String clickedId;

    public ItemMediaNumberView(Context context) {
        this(context, null);
    }

    public ItemMediaNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_media_number, this);
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        initViews();
    }

    private void initViews() {
        // Registered at construction; onAttachedToWindow checks isRegistered first, because
        // EventBus throws if one subscriber registers twice.
        EventBus.getDefault().register(this);
        llLine = findViewById(R.id.ll_type_line);
        tvType = findViewById(R.id.tv_type_title);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SmallPicsMediaNumberAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setCallBack(new SmallPicsMediaNumberAdapter.CallBack() {
            @Override
            public void clickAttention(final Model model, final int position) {
                // Anonymous taps open the login screen and send no request.
                boolean isLogined = IService.getService(IUserData.class).isLogined();
                if (!isLogined) {
                    Router.launchLoginActivity(getContext());
                    return;
                }
                MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
                String comId = mediaNumInfo.get_id();
                String companyId = mediaNumInfo.getCompanyId();
                mediaNumberApi = new MediaNumberApi(comId, companyId);
                String follow = mediaNumInfo.getIsFollow();
                // Only the exact string "yes" counts as followed; null or anything else sends
                // addFocus, so each tap toggles the current state.
                isFocused = "yes".equals(follow);
                if (isFocused) {
                    mediaNumberApi.cancelFocus();
                } else {
                    mediaNumberApi.addFocus();
                }

                mediaNumberApi.setDataListener(new MediaNumberApi.DataListener() {

                    @Override
                    public void focusStatus(boolean focusSuccess, boolean mIsFocused) {
                        // The state reported by the request is written to the item at the position
                        // captured when it was tapped.
                        isFocused = mIsFocused;
                        adapter.updateStatus(isFocused, position);
                    }

                    @Override
                    public void focusFail() {
                        ToastUtils.show("订阅失败");
                    }

                    @Override
                    public void cancelFocusFail() {
                        ToastUtils.show("取消订阅失败");
                    }
                });


            }

            @Override
            public void clickItem(MediaNumInfo mediaNumInfo, final int position) {
                ItemMediaNumberView.this.position = position;
                clickedId = mediaNumInfo.get_id();
                // ViewCountApi is a singleton, so these values replace whatever any other view
                // last recorded; updateFollow later compares against this doc id.
                ViewCountApi.getInstance().setItemPosition(itemPosition);
                ViewCountApi.getInstance().setDocId(mediaNumInfo.get_id());
                ViewCountApi.getInstance().setActionType(9);
                Bundle bundle = new Bundle();
                bundle.putString("MEDIA_NUM_ID", mediaNumInfo.get_id());
                bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                Router.launchUserMediaNumDetailActivity(getContext(), bundle);
            }
        });
    }

    public void setData(Model model, int itemPosition) {
        this.itemPosition = itemPosition;
        // Cleared so a recycled view ignores follow events for the item it showed before.
        clickedId = null;
        String moduleName = model.getModuleName();
        if (TextUtils.isEmpty(moduleName)) {
            llLine.setVisibility(GONE);
        } else {
            llLine.setVisibility(VISIBLE);
            tvType.setText(moduleName);
        }
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();
        size = adapter.getModels().size();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) (ev.getX() - downX);
                int moveY = (int) (ev.getY() - downY);
                // Mostly vertical drags leave interception to the parent: down at (100,200) and a
                // move to (110,260) give moveX 10 and moveY 60.
                if (Math.abs(moveX) < Math.abs(moveY)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // Horizontal drags, including equal distances, block the parent only with 4 or
                    // more items: moveX 60 and moveY 10 block it at size 5 but not at size 3.
                    if (size < 4) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Each gesture end releases the block so it does not carry into the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detached views receive no events; onAttachedToWindow registers again on the next attach.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void updateFollow(MediaNumberFollowEvent mediaNumberFollowEvent) {
        // The doc id is whatever the last item click anywhere recorded, so the event is applied
        // only when this view made the most recent click.
        if (!TextUtils.isEmpty(ViewCountApi.getInstance().getDocId())
                && ViewCountApi.getInstance().getDocId().equals(clickedId)) {
            boolean isFollow = "yes".equals(mediaNumberFollowEvent.isFollow);
            adapter.updateStatus(isFollow, position);
        }
    }
}
