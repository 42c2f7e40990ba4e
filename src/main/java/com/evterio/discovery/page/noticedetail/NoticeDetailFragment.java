/*
 * Shows one notice. newInstance stores the post id in the fragment arguments, and onCreateView
 * reads it, sends it to the post query endpoint and looks up the views. The reply is parsed into a
 * PostResult, and when its code is 0, updateUI fills the text and the image grid. content and
 * nineGrid are fields so that the callback can reach the views that initViews found. The lifecycle
 * overrides at the end only call the superclass and report the event to the Sensors analytics
 * helper.
 */
package com.evterio.discovery.page.noticedetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.utils.UrlUtils;
import com.evterio.discovery.R;
import com.evterio.discovery.model.PostResult;
import com.evterio.discovery.network.Api;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明：公告详情页
 *
 */

public class NoticeDetailFragment extends Fragment  {

    /**
     * Read from the arguments in onCreateView and sent as the only request parameter.
     */
    private String postId;
    private TextView content;
    private FrameLayout videoLayout;
    private NineGridView nineGrid;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dis_fragment_noticedetail_layout, null);
        // getArguments is non-null only when the fragment was built through newInstance, which
        // puts "postId" in place.
        postId = getArguments().getString("postId");
        queryPostById();
        initViews(view);
        return view;
    }


    private void initViews(View v){
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The back arrow finishes the hosting activity rather than popping a back stack,
                // because NoticeDetailActivity adds this fragment as its only content.
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        toolbar.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));

        TextView title = v.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("公告");

        content = v.findViewById(R.id.content);

        videoLayout = v.findViewById(R.id.videoLayout);

        nineGrid = v.findViewById(R.id.nineGrid);


    }



    private void queryPostById(){
        String url = Api.queryPostByPostId();
        Map<String, String> params = new HashMap<>();
        params.put("postId", postId);
        // The reply arrives as a raw String body, which the callback parses itself.
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url,
                params, new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("TAG", "queryPostByPostId :" + response);
                        // fastjson maps the body onto PostResult. Only code 0 updates the screen,
                        // so any other code or a null parse result leaves the views empty.
                        PostResult postResult = JSON.parseObject(response, PostResult.class);
                        if (postResult != null && postResult.getCode() == 0){
                            updateUI(postResult.getData());
                        }
                    }
                    @Override
                    public void onResponseError(Throwable error) {
                        // Failures are only logged, and the screen stays as initViews left it.
                        Log.d("TAG", "error :" + error.getMessage());
                    }
                });
    }

    private void updateUI(PostModel postModel){
        content.setText(postModel.getContent());
        List<String> images = postModel.getImages();
        postModel.getVideos();

        // A null or empty image list hides the grid. Otherwise each URL becomes one ImageInfo, in
        // the same order.
        if (images != null && images.size() > 0){
            List<ImageInfo> imageInfo = new ArrayList<>();
            nineGrid.setVisibility(View.VISIBLE);
            for (int i = 0; i < images.size(); i++) {
                ImageInfo info = new ImageInfo();
                String url = images.get(i);
                // A GIF keeps its own URL as the thumbnail, while other images use the resized URL
                // from ImageSizeUtils. The big image is always the original, so two JPEG URLs give
                // two entries with resized thumbnails and original previews.
                if (UrlUtils.isGif(url)) {
                    info.setThumbnailUrl(url);
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url,2));
                }
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
            nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo));
        }else {
            nineGrid.setVisibility(View.GONE);
        }
    }

    /**
     * The id is stored under "postId", the key that onCreateView reads back. Arguments are kept
     * when the system recreates the fragment.
     */
    public static NoticeDetailFragment newInstance(String postId){
        NoticeDetailFragment noticeDetailFragment = new NoticeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("postId", postId);
        noticeDetailFragment.setArguments(bundle);
        return noticeDetailFragment;
    }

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
