/*
 * Routes file inputs on web pages to the PictureSelector gallery and reports page-load progress to
 * a ProgressView. Each chooser entry point stores its callback and opens the same single-item
 * gallery with request code 0. The host must forward its onActivityResult here; the chosen file's
 * path is then parsed into a Uri and handed to whichever callback is pending. Both callback fields
 * are answered and cleared on each result, so a pending chooser is answered once per result.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

import com.evterio.news.widget.ProgressView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class OpenFileWebChromeClient extends WebChromeClient {

    public static final int REQUEST_FILE_PICKER = 1;
    /**
     * Single-Uri callback set by the openFileChooser overloads; the array form below is set by
     * onShowFileChooser.
     */
    public ValueCallback<Uri> mFilePathCallback;
    public ValueCallback<Uri[]> mFilePathCallbacks;
    Activity mContext;
    /**
     * Passed as the preselected items when the gallery opens, then replaced by the new selection
     * and emptied once that selection is delivered.
     */
    private List<LocalMedia> mPhotoList;
    private ProgressView progressView;

    public OpenFileWebChromeClient(Activity mContext, ProgressView progressView) {
        this.mContext = mContext;
        this.progressView = progressView;
        mPhotoList = new ArrayList<>();
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback) {
        mFilePathCallback = filePathCallback;
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(1)
                .selectionMedia(mPhotoList)
                .forResult(0);
    }

    /**
     * acceptType is ignored; every file type is offered, as in the other overloads.
     */
    public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
        this.mFilePathCallback = filePathCallback;
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(1)
                .selectionMedia(mPhotoList)
                .forResult(0);
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        this.mFilePathCallback = filePathCallback;
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(1)
                .selectionMedia(mPhotoList)
                .forResult(0);
    }


    @Override
    public boolean onShowFileChooser(WebView webView,
                                     final com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        mFilePathCallbacks = filePathCallback;
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofAll())
                .maxSelectNum(1)
                .selectionMedia(mPhotoList)
                .forResult(0);
        // Returning true tells the WebView that this client will answer filePathCallback itself.
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // The bar is hidden once loading reaches 100; smaller values only update it.
        if(newProgress == 100){
            progressView.setVisibility(View.GONE);
        }else {

            progressView.setProgress(newProgress);
        }
        super.onProgressChanged(webView, newProgress);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            // 0 is the request code that every chooser entry point above passes to forResult.
            if (requestCode == 0) {
                mPhotoList = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is used, matching maxSelectNum(1).
                String url = mPhotoList.get(0).getPath();
                Uri uri = Uri.parse(url);
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(uri);
                }
                if (mFilePathCallbacks != null) {
                    Uri[] results = new Uri[]{uri};
                    mFilePathCallbacks.onReceiveValue(results);
                }

                // Cleared here so the handling below does not answer the same chooser a second
                // time with null.
                mFilePathCallback = null;
                mFilePathCallbacks = null;
                mPhotoList.clear();
            }
        }

        // A pending chooser that got no selection is still answered so the page can reopen it
        if (mFilePathCallbacks != null) {
            mFilePathCallbacks.onReceiveValue(null);
            mFilePathCallbacks = null;
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        if (mFilePathCallbacks != null) {
            Uri[] results = new Uri[1];
            mFilePathCallbacks.onReceiveValue(results);
        }
    }
}
