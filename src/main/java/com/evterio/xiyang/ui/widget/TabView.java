/*
 * A bottom tab bar that inflates one equal-width menu view per BottomMenuInfo into a horizontal
 * container and tints each as selected or unselected. setMenus builds the views, tags each with
 * its index and selects index 0. A shared click listener clears the previously selected tab,
 * highlights the clicked one and reports the click to the sensors service. When a ViewPager has
 * been set, clicking a different tab pages to it, while clicking the current tab posts a
 * RefreshEvent instead.
 */
package com.evterio.xiyang.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.service.IService;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.lingchuan.R;
import com.evterio.lingchuan.model.BottomMenuInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TabView extends FrameLayout {
    private LinearLayout menusLayout;
    private View rootView;
    private ArrayList<BottomMenuInfo> data;
    private ViewPager viewPager;
    /**
     * Index of the last selected tab; the click handler only advances it when a ViewPager is set.
     */
    private int mPreSelectMenu;
    private int mCurrentSelectMenu;
    /**
     * Gray used for unselected text and icon tint.
     */
    private int mainGrayColor;

    public TabView(@NonNull Context context) {
        this(context, null);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout, so initView can find menusLayout
        // inside it.
        rootView = View.inflate(context, R.layout.fecor_tab_view_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        init();
        mainGrayColor = getContext().getResources().getColor(R.color.main_gray_color);
    }

    private void init() {
        initView(rootView);
    }

    private void initView(View rootView) {
        menusLayout = rootView.findViewById(R.id.menusLayout);
    }

    /**
     * Optional; without a pager, clicks only change highlighting and report, never page or post a
     * refresh.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * @param pos 第几个tab按钮
     * @param state 是否选中
     * @param iconType 图标类型0代表颜色渲染图标，1代表不用渲染的彩色图标
     */
    private void updateMenuStatus(int pos, boolean state, int iconType){
        // pos must index both data and menusLayout's children, which setMenus keeps aligned one to
        // one.
        BottomMenuInfo data = this.data.get(pos);
        View menuView = menusLayout.getChildAt(pos);
        ImageView imageView = menuView.findViewById(R.id.tabImg);
        TextView textView = menuView.findViewById(R.id.tabTvName);
        // An invalid chosen color is replaced by the app's main color string and written back into
        // the model, so the Color.parseColor calls below get the fallback.
        if (!MainColorUtils.checkColor(data.getChosedColor())){
            data.setChosedColor(getContext().getString(R.string.main_color_text));
        }
        // 清空图片的颜色渲染，这样可以显示图标原本的颜色
        imageView.setColorFilter(Color.parseColor("#00000000"), PorterDuff.Mode.SRC_ATOP);

        if (state) {
            // 选中状态
            ImageBinder.bindToTarget(imageView, data.getChosedIcon(), R.drawable.default_img);
            // Only iconType 0 is tinted; other values keep the icon's own colors because the
            // filter was cleared above.
            if (iconType == 0){
                // 选中的时候需要对图片进行颜色渲染，渲染为选中颜色
                imageView.setColorFilter(Color.parseColor(data.getChosedColor()), PorterDuff.Mode.SRC_ATOP);
            }
            imageView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            textView.setText(data.getName());
            textView.setTextColor(Color.parseColor(data.getChosedColor()));
        } else {
            // 未选中状态
            ImageBinder.bindToTarget(imageView, data.getUnChosedIcon(), R.drawable.default_img);
            if (iconType == 0){
                // 未选中的时候需要对图片进行颜色渲染，此时渲染为灰色
                imageView.setColorFilter(mainGrayColor, PorterDuff.Mode.SRC_ATOP);
            }
            imageView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            textView.setText(data.getName());
            textView.setTextColor(mainGrayColor);
        }
    }

    /**
     * Replaces any previous menus and always resets selection to index 0; an empty list leaves the
     * bar empty and the indices untouched.
     */
    public void setMenus(ArrayList<BottomMenuInfo> data) {
        this.data = data;
        menusLayout.removeAllViews();
        int index = 0;
        for (BottomMenuInfo menuData : data) {
            View menuView = View.inflate(getContext(), R.layout.core_tab_menu_view, null);
            menusLayout.addView(menuView);
            // Width 0 with weight 1 splits the bar evenly, so four menus each take a quarter.
            menuView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // The click handler reads this index back to know which tab was tapped.
            menuView.setTag(R.id.home_bottom_menu_index, index);
            if (index == 0) {
                mCurrentSelectMenu = index;
                mPreSelectMenu = index;
                updateMenuStatus(0, true, menuData.getChosedIconType());
            } else {
                updateMenuStatus(index, false, menuData.getUnChosedIconType());
            }
            menuView.setOnClickListener(clickListener);
            index++;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // The previous tab is cleared first, so tapping the already selected tab still ends
            // highlighted once it is re-selected below.
            updateMenuStatus(mPreSelectMenu, false, data.get(mPreSelectMenu).getUnChosedIconType());

            int index = 0;
            // Tag 中存放的是菜单的下标
            if (v.getTag(R.id.home_bottom_menu_index) != null) {
                index = (int) v.getTag(R.id.home_bottom_menu_index);
            }
            updateMenuStatus(index, true, data.get(index).getChosedIconType());
            IService.getService(ISensors.class).clickMainColumn(data.get(index).getName(), index);

            if (viewPager != null){
                mCurrentSelectMenu = index;
                // Example: previous 1, tap 3, so the pager moves to 3 and previous becomes 3;
                // tapping 3 again matches and posts a RefreshEvent with refresh 0 on the default
                // bus.
                if (mCurrentSelectMenu != mPreSelectMenu) {
                    viewPager.setCurrentItem(mCurrentSelectMenu);
                    // Leaving a page stops every video player.
                    JZVideoPlayer.releaseAllVideos() ;
                    mPreSelectMenu = mCurrentSelectMenu;
                } else {
                    RefreshEvent  event = new RefreshEvent() ;
                    event.refresh = 0 ;
                    EventBus.getDefault().post(event);
                }
            }
            // The click is reported to the Sensors auto-track helper after it is handled.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
