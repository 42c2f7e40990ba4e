/*
 * Turns a list of channel items into pager pages, choosing a fragment kind from each channel's
 * type or name. It also decides which existing pages survive a list change. setChannelItems and
 * getChannelItems let the owner replace the list in place. instantiateItem tags each page with its
 * place and channel id, and getItemPosition compares that tag with the current list, so only pages
 * whose channel moved or vanished are rebuilt.
 */
package com.evterio.news;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.news.page.list.CommonListFragment;
import com.evterio.tvandradio.LiveRadioFragment;
import com.evterio.tvandradio.LiveTvFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class HomePagerAdapter extends BasePagerAdapter {
    private List<ChannelItem> channelItems;
    /** Each page shown, with the place and channel id it was made for ("position/id"). */
    private final Map<Object, String> pageChannels = new WeakHashMap<>();

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adopts the given list itself when the current one is null or empty, and otherwise appends to
     * it. Clearing through getChannelItems first turns this into a replace.
     */
    public void setChannelItems(List<ChannelItem> _channelItems){
        if(channelItems == null || channelItems.size() == 0 ){
            channelItems = _channelItems;
        }else{
            channelItems.addAll(_channelItems);
        }
    }

    /**
     * Creates an empty list on first use, so callers can always clear or add to the result.
     */
    public List<ChannelItem> getChannelItems(){
        if(channelItems == null){
            channelItems = new ArrayList<>();
        }
        return channelItems;
    }

    @Override
    protected Fragment getPage(int position) {
        // A position past the end gets a blank fragment instead of an index error.
        if(channelItems != null && position >= channelItems.size()){
            return new Fragment();
        }
        ChannelItem channelItem = channelItems.get(position);
        // Stores the page index in the item, so the item records where it was last built.
        channelItem.setPosition(position);
        channelItem.get_id();
        if ("wordMark".equals(channelItem.getType())) {
            channelItem.getPageId();
        }

        // The checks run in this order, so the type decides first. The name "关注" picks the routed
        // fragment only for types that none of the branches above match, and anything else becomes
        // a list page.
        if (TypeConsts.TV_TYPE.equals(channelItem.getType())) {
            return LiveTvFragment.newInstance(channelItem.getType());
        }
        if (TypeConsts.RADIO_TYPE.equals(channelItem.getType())) {
            return LiveRadioFragment.newInstance(channelItem.getType());
        }

        if (TypeConsts.SITE_LINK_TYPE.equals(channelItem.getType()) || TypeConsts.OUT_URL_TYPE.equals(channelItem.getType())) {
            String outerUrl = channelItem.getOuterUrl();
            // Only a URL containing all four markers is opened natively. For example,
            // ...?companyId=7&productId=3&type=sjzx&sourceId=9 puts 7, 3 and the company name in
            // preferences and 9 in a static field before routing. Any other URL goes to a web
            // view.
            if(!TextUtils.isEmpty(outerUrl) && outerUrl.contains("companyId") && outerUrl.contains("productId") && outerUrl.contains("type=sjzx") && outerUrl.contains("sourceId")){
                Uri url = Uri.parse(outerUrl);
                String companyName = url.getQueryParameter("companyName");
                String companyId = url.getQueryParameter("companyId");
                String productId = url.getQueryParameter("productId");
                WordKeyTypeManger.PAGE_SOUCEID = url.getQueryParameter("sourceId");
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYID",companyId);
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_PRODUCTID",productId);
                SpManager.getInstance().setCommit("NEW_TIMES_CENTER_COMPANYNAME",companyName);
                return (Fragment) ARouter.getInstance().build("/newtimes_center/NewTimesHomeFragment").navigation();
            }
            return WebViewFragment.newInstance(channelItem.getOuterUrl());
        }
        if (TypeConsts.CIRCLE_TYPE.equals(channelItem.getType())){
            Bundle bundle = new Bundle();
            bundle.putString("CIRCLE_ID",channelItem.getCircleId());
            return (Fragment)  ARouter.getInstance().build("/seedingmaster/SeedingMasterHomeFragment").with(bundle).navigation();
        }
        if ("circleHome".equals(channelItem.getType())) {
            return new com.evterio.seedingmaster.page.circlehome.CircleHomeFragment();
        }
        if ("master".equals(channelItem.getType())) {
            return com.evterio.seedingmaster.page.newmaster.NewMasterHomeFragment.newInstance("主播", "动态");
        }
        if ("seedingMaster".equals(channelItem.getType())) {
            return com.evterio.seedingmaster.page.tabfragment.SeedingMasterHomeFragment.newInstance(channelItem.getName(), channelItem.getRemark(), "全部主播", "主播动态");
        }
        if("关注".equals(channelItem.getName())){
            return (Fragment) ARouter.getInstance().build("/medianum/FocusFragment").navigation();
        }
        Fragment fragment = CommonListFragment.newInstance(channelItem,position);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns an empty title when the list is missing or the slot holds null.
        return channelItems != null && channelItems.get(position) != null ? channelItems.get(position).getName() : "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        // Tags the page, whether reused or new, with "position/id"; for example, a channel with id
        // 88 at index 2 gives "2/88". Weak keys let an entry vanish once its page is no longer
        // referenced.
        pageChannels.put(page, position + "/" + channelItems.get(position).get_id());
        return page;
    }

    /** A page stays while its channel stays at its place; after a channel edit the others are made anew. */
    @Override
    public int getItemPosition(Object object) {
        // Scans every current slot. A page tagged "2/88" stays only if slot 2 still holds id 88.
        // If that channel moved to index 3, no slot matches the tag, and POSITION_NONE makes the
        // pager rebuild the page.
        for (int i = 0; i < getCount(); i++) {
            if ((i + "/" + channelItems.get(i).get_id()).equals(pageChannels.get(object))) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Zero before any list is set, so the pager shows nothing until channels arrive.
        return channelItems != null ? channelItems.size() : 0;
    }
}
