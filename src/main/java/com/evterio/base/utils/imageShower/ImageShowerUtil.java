/*
 * Opens the image preview screen of the nine-grid library for a list of image URLs, starting at a
 * given position, with no transition animation.
 */
package com.evterio.base.utils.imageShower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：打开九宫格库的图片预览页
 */
public class ImageShowerUtil {

    private final Activity activity;

    public ImageShowerUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 浏览图片
     *
     * @param urls  图片地址
     * @param index 初始显示的下标
     */
    public void show(List<String> urls, int index) {
        // A null activity or an empty or missing list opens nothing.
        if (activity == null || urls == null || urls.isEmpty()) {
            return;
        }
        ArrayList<ImageInfo> infos = new ArrayList<>();
        for (String url : urls) {
            // Each URL serves as both the thumbnail and the large image.
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(url);
            info.setBigImageUrl(url);
            infos.add(info);
        }
        // An index out of range falls back to the first image: index 5 with three URLs opens image
        // 0.
        if (index < 0 || index >= infos.size()) {
            index = 0;
        }
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ImagePreviewActivity.IMAGE_INFO, infos);
        bundle.putInt(ImagePreviewActivity.CURRENT_ITEM, index);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Passing 0 for both animations turns off the activity transition.
        activity.overridePendingTransition(0, 0);
    }
}
