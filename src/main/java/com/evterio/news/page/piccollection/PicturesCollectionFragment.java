/*
 * Shows a picture set that the user swipes through, with a "current/total" counter and the current
 * picture's description at the bottom. newInstance packs the doc id, url list, description list
 * and company id into the arguments. onCreateView reads back only the two lists and builds a black
 * layout in code: a full-screen ViewPager, a back label at the top left and a translucent bottom
 * panel. The url list goes to the pager adapter. The page-change listener and an initial call with
 * 0 both go to showPage, which fills the panel from the shared lists.
 */
package com.evterio.news.page.piccollection;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 图集浏览页：左右滑动查看图片，底部显示 当前/总数 和图片描述
 */
public class PicturesCollectionFragment extends Fragment {

    /**
     * Bundle keys written by newInstance; only KEY_IMAGES and KEY_DESCS are read back in
     * onCreateView.
     */
    private static final String KEY_DOC_ID = "DOC_ID";
    private static final String KEY_IMAGES = "images";
    private static final String KEY_DESCS = "descs";
    private static final String KEY_COMPANY_ID = "companyId";

    private ArrayList<String> imgUrlList; // 图片地址
    private ArrayList<String> imgDescList; // 图片描述
    private TextView indexView; // 当前/总数
    private TextView descView; // 图片描述

    /**
     * Either list may be null; onCreateView and showPage handle both cases.
     */
    public static Fragment newInstance(String docId, ArrayList<String> imgUrlList, ArrayList<String> imgDescList, String companyId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DOC_ID, docId);
        bundle.putStringArrayList(KEY_IMAGES, imgUrlList);
        bundle.putStringArrayList(KEY_DESCS, imgDescList);
        bundle.putString(KEY_COMPANY_ID, companyId);
        PicturesCollectionFragment fragment = new PicturesCollectionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            imgUrlList = args.getStringArrayList(KEY_IMAGES);
            imgDescList = args.getStringArrayList(KEY_DESCS);
        }
        // A missing url list becomes an empty one, so the adapter and showPage can call size()
        // safely; imgDescList may stay null, and showPage checks it.
        if (imgUrlList == null) {
            imgUrlList = new ArrayList<>();
        }
        // Converts dp to pixels for the padding below.
        float density = getResources().getDisplayMetrics().density;

        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);

        ViewPager viewPager = new ViewPager(inflater.getContext());
        // A view needs an id for the framework to save and restore its state, here the current
        // page.
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 返回
        TextView backView = new TextView(inflater.getContext());
        backView.setText("返回");
        backView.setTextColor(Color.WHITE);
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 12dp in pixels, truncated: density 1.5 gives 18 and 2.75 gives 33.
        int pad = (int) (12 * density);
        backView.setPadding(pad, pad, pad, pad);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity returns null once the fragment is detached, so the check avoids a
                // crash on a late click.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        root.addView(backView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        // 底部：序号 + 描述
        LinearLayout bottom = new LinearLayout(inflater.getContext());
        bottom.setOrientation(LinearLayout.VERTICAL);
        // Black at about half opacity (alpha 0x80 of 0xFF), so the picture shows through behind
        // the text.
        bottom.setBackgroundColor(0x80000000);
        bottom.setPadding(pad, pad, pad, pad);
        indexView = new TextView(inflater.getContext());
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        descView = new TextView(inflater.getContext());
        descView.setTextColor(Color.WHITE);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bottom.addView(indexView);
        bottom.addView(descView);
        root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        PicturesCollectionPagerAdapter adapter = new PicturesCollectionPagerAdapter();
        adapter.setImgUrls(imgUrlList);
        viewPager.setAdapter(adapter);
        // Keeps the bottom panel in step with each swipe.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // The listener was added after setAdapter and reports only later selections, so the first
        // page's text is filled here; this must come after indexView and descView exist.
        showPage(0);
        return root;
    }

    /**
     * 显示第 position 张图片的序号和描述
     */
    private void showPage(int position) {
        // Example: position 2 with 5 urls shows "3/5". A description list shorter than the url
        // list, or a null or empty entry, hides descView instead of leaving a blank line.
        int total = imgUrlList.size();
        // With no pictures, both texts are cleared and the description lookup is skipped.
        if (total == 0) {
            indexView.setText("");
            descView.setText("");
            return;
        }
        indexView.setText((position + 1) + "/" + total);
        String desc = imgDescList != null && position < imgDescList.size() ? imgDescList.get(position) : null;
        descView.setText(TextUtils.isEmpty(desc) ? "" : desc);
        descView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
    }
}
