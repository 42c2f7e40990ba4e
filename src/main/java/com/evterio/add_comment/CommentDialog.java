/*
 * Shows a bottom-anchored comment dialog where the user types text, optionally attaches one
 * gallery image, and posts the result as a top-level comment or a reply. Arguments are read into
 * fields when the view is created. Pressing send checks the login, shows a blocking loading
 * dialog, uploads the picture if there is one, builds the JSON body and posts it to one of two
 * endpoints chosen by the oldInterface flag. A successful response records a statistics log,
 * resets the input, turns the dialog back to top-level mode and notifies the registered listener.
 * The pictures list and the secondComment flag are shared between the click handler, the picker
 * result and the network callback.
 */
package com.evterio.add_comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CommentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys read in handleParams; callers build the Bundle passed to newInstance with
     * these names.
     */
    private static final String SOURCETYPE = "sourceType";
    private static final String TITLE = "title";
    private String sid;// sid，文章ID

    private String stype;

    private EditText mCommentContent;
    private ImageView mCommentPics;
    private ImageView mPicDelete;
    private ImageView mPicsSelect;
    private Button mCommentSend;
    private FrameLayout mPicLayout;

    private String title;
    private String source;
    private String pageId;
    private String docType;
    private String type;
    private String userName;
    private String docUserId;
    private String docCompanyId;

    private String commentLink;

    /**
     * 二级评论标记
     */
    private boolean secondComment;

    /**
     *  是否是旧接口
     */
    private boolean oldInterface;
    private String commentId;
    private String beCommentedId;
    private String beCommentedName;

    /**
     * 旧接口中才有的 isCache
     */
    private String isCache;
    private String circleId;
    private String src;


    /**
     * Holds at most one local image path, because the picker result clears it before adding. A
     * non-empty list makes send upload first.
     */
    private ArrayList<String> pictures = new ArrayList<>();
    private CommonLoadingDialog commonLoadingDialog;
    private int sourceType;
    /**
     * Optional; each use checks for null, so the dialog works without one.
     */
    private CommentResultListener listener;

    /**
     * Arguments must be set here, because handleParams reads everything from getArguments and
     * leaves fields null when there are none.
     */
    public static CommentDialog newInstance(Bundle bundle) {
        CommentDialog dialog = new CommentDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_comment_edit_bottom_layout, container, false);
        // Arguments are parsed before the views are bound, so onStart and later callbacks can read
        // the fields.
        handleParams();
        initViews(view);
        return view;
    }

    private void handleParams() {
        if (getArguments() != null) {
            sid = getArguments().getString("sid");
            stype = getArguments().getString("stype");
            secondComment = getArguments().getBoolean("secondComment");
            oldInterface = getArguments().getBoolean("oldInterface");
            Log.e("dbg","------sourceType"+getArguments().containsKey(SOURCETYPE)+", ----------"+getArguments().getInt(SOURCETYPE, 0));
            Log.e("dbg","------title"+getArguments().containsKey(TITLE)+", ----------"+getArguments().getString(TITLE, "123"));
            // Defaults to 0 when the key is absent, and the value is sent as sourceType in the
            // request body.
            sourceType=getArguments().getInt(SOURCETYPE, 0);
            // Reply target fields are only read in reply mode and stay null otherwise.
            if (secondComment) {
                commentId = getArguments().getString("commentId");
                beCommentedId = getArguments().getString("beCommentedId");
                beCommentedName = getArguments().getString("beCommentedName");
            }

            if (oldInterface) {
                isCache = getArguments().getString("isCache");
            }
            title = getArguments().getString(TITLE);
            circleId = getArguments().getString("circleId");
            commentLink = getArguments().getString("commentLink");
            src = getArguments().getString("src");
            docCompanyId = getArguments().getString("docCompanyId");
            docUserId = getArguments().getString("docUserId");
            source = getArguments().getString("source");
            pageId = getArguments().getString("pageId");
            docType = getArguments().getString("docType");
            type = getArguments().getString("type");
            userName = getArguments().getString("userName");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style must be set in onCreate, before the dialog window is created, for the
        // frameless theme to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommentDialogTheme);
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        // Not cancelable, so the user cannot close it mid-request. Every send path dismisses it,
        // whether the send stops early, the upload fails or a network callback runs.
        commonLoadingDialog.setCancelable(false);
        commonLoadingDialog.setMessage("发布中...");
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width, content height, pinned to the bottom, with a transparent background so
            // only the layout's own drawing shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Deferred by 100 ms so that the hint and the keyboard are applied after onStart has
        // returned.
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                // 二级评论弹出的提醒
                if (secondComment) {
                    mCommentContent.setHint("回复：" + beCommentedName);
                }
                KeyboardUtils.showSoftKeyboard(mCommentContent);
            }
        }, 100);
    }

    private void initViews(View view) {
        mCommentContent = (EditText) view.findViewById(R.id.editview2);
        mPicLayout = (FrameLayout) view.findViewById(R.id.picLayout);
        mCommentPics = (ImageView) view.findViewById(R.id.commentPics);
        mPicDelete = (ImageView) view.findViewById(R.id.picDelete);
        mPicsSelect = (ImageView) view.findViewById(R.id.picsSelect);
        mCommentSend = (Button) view.findViewById(R.id.commentSend);
        mPicDelete.setOnClickListener(this);
        mCommentSend.setOnClickListener(this);
        mPicsSelect.setOnClickListener(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Removing the picture empties the list so the next send skips the upload, hides the
        // preview and resets the image to the placeholder.
        if (id == R.id.picDelete) {
            //删除图片
            if (pictures != null) {
                pictures.clear();
            }
            mPicLayout.setVisibility(View.GONE);
            ImageBinder.bindLocalFile(mCommentPics, "", R.drawable.default_img);
        } else if (id == R.id.commentSend) {
            // 提交文字和图片
            boolean isLogin = IService.getService(IUserData.class).isLogined();
            // Logged-out users are sent to login and nothing is posted. The loading dialog is
            // shown only on the logged-in path.
            if (isLogin) {
                commonLoadingDialog.show();
                if (pictures != null && pictures.size() > 0) {
                    uploadPic(v);
                } else {
                    addComment(v, null);
                }
            } else {
                Router.launchLoginActivity(v.getContext());

            }
        } else if (id == R.id.picsSelect) {
            // Opens the gallery in single-select mode; the chosen image comes back through
            // onActivityResult with CHOOSE_REQUEST.
            PictureSelector.create(CommentDialog.this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)// 单选
                    .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code

        }
        // Runs for every click, whatever branch was taken above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void uploadPic(final View view) {

        // The listener is registered before upload is started, so the result callback is in place
        // when the upload runs. On success the uploaded URLs are passed on to addComment.
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType srcType, List<String> urls) {
                addComment(view, urls);
            }

            @Override
            public void onError(IUpload.SrcType srcType, String errorMsg) {
                commonLoadingDialog.dismiss();
                ToastUtils.show("评论失败");
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, pictures);
    }

    private void addComment(final View view, List<String> urls) {
        String commentContent = mCommentContent.getText().toString().trim();
        // Text is trimmed, so whitespace only counts as empty. For example, "  " with no uploaded
        // image stops here with a toast and sends no request.
        if (TextUtils.isEmpty(commentContent) && (urls == null || urls.size() == 0)) {
            ToastUtils.show("未添加评论内容");
            commonLoadingDialog.dismiss();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("sid", sid);
        jsonObject.put("stype", stype);
        // A top-level comment points its parent at the article itself (pid = sid, ptype = stype).
        // A reply points at the parent comment and names the user being answered.
        if (!secondComment) {
            // 此时代表 文章 （视频）  无论哪种都是一级评论
            jsonObject.put("pid", sid);
            jsonObject.put("ptype", stype);
        } else {
            // 这里代表对一级评论进行的评论，比如对视频下面的评论进行评论
            jsonObject.put("pid", commentId);
            jsonObject.put("beCommentedId", beCommentedId);
            jsonObject.put("beCommentedName", beCommentedName);
            jsonObject.put("ptype", "comment");
        }
        jsonObject.put("content", commentContent);
        jsonObject.put("sourceType", sourceType);
        // The commenter's id, nickname and avatar come from the current user data service when the
        // body is built, not from the arguments.
        jsonObject.put("doCommentId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("doCommentName", IService.getService(IUserData.class).getNickName());
        jsonObject.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());

        JSONObject others = new JSONObject();
        others.put("title", title);
        others.put("commentLink", commentLink);

        String url;
        // The images field is added only when the upload returned at least one URL.
        if (urls != null && urls.size() > 0) {
            jsonObject.put("images", urls);
        }
        // The old endpoint also gets isCache, and src is copied into others only when it is
        // exactly "ugc". The new endpoint gets neither.
        if (oldInterface) {
            jsonObject.put("isCache", isCache);
            if ("ugc".equals(src)) {
                others.put("src", src);
            }
            url = CommonApi.addComment();
        } else {
            url = CommonApi.createComment();
        }

        // Placed after the src check so that others already holds every field when it is attached.
        jsonObject.put("others", others);

        addCommentToNet(view, url, jsonObject.toString());

    }

    private void addCommentToNet(final View view, String url, String params) {
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Runs for any completed response, so the loading dialog is closed before the body
                // is examined.
                view.setEnabled(true);
                commonLoadingDialog.dismiss();
                Log.e("TAG", "add comment: " + response);
                JSONObject data = JSON.parseObject(response);
                if (data != null) {
                    int code = data.getInteger("code");
                    String msg = data.getString("message");
                    // A code of 0 means success, and any other code shows the server's message as
                    // a toast.
                    if (code == 0) {
                        JSONObject docObj = data.getJSONObject("data");

                        // 判断是否需要审核
                        String isCache = "no";
                        if (oldInterface) {
                            // 旧版本判断是否需要审核的流程
                            isCache = CommentDialog.this.isCache;
                        } else if (docObj.containsKey("publishStatus")) {
                            isCache = docObj.getString("publishStatus");
                        }
                        if ("yes".equals(isCache)) {
                            Toast.makeText(getActivity(),"评论成功",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }

                        // The statistics log is sent only after a successful post.
                        commentUploadLog();

                        // 设置为一级评论
                        secondComment = false;
                        KeyboardUtils.hideSoftKeyboard(getActivity());
                        mCommentContent.setText("");
                        mCommentContent.setHint(R.string.comment_hint);
                        if (pictures != null) {
                            pictures.clear();
                        }

                        mPicLayout.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A body that parses to null is treated as a failure.
                    Toast.makeText(getActivity(), "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                // Transport errors close the loading dialog and show a generic failure toast; the
                // input and picture are kept for another try.
                view.setEnabled(true);
                commonLoadingDialog.dismiss();
                Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                Log.e("TAG", String.valueOf(exception.getMessage()));
                exception.printStackTrace();
            }
        });
    }


    /**
     * Combines the document fields from the arguments with the current user id into one statistics
     * record.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = sid;
        info.source = source;
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = docCompanyId;
        info.docType = docType;
        info.type = type;
        info.pageId = pageId;
        info.docUserId = docUserId;
        info.userName = userName;
        return info;
    }

    private void commentUploadLog() {
        IService.getService(ILog.class).addActionLogByComment(getInfo());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the picker's request code is handled, and other results
        // leave the current picture as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            if (pictures != null) {
                // The list is cleared first, so a new pick replaces the old picture instead of
                // adding to it.
                pictures.clear();
            }
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // 取第一张图片的原图 path
            String path = "";
            // Only the first selected item is used; a null item or an empty path leaves path
            // empty.
            if (selectList != null && selectList.get(0) != null && !TextUtils.isEmpty(selectList.get(0).getPath())) {
                path = selectList.get(0).getPath();
            }
            // A valid path shows the preview, stores the path for upload and brings the keyboard
            // back after 100 ms. An empty path hides the preview, and the list stays empty.
            if (!TextUtils.isEmpty(path)) {
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftKeyboard(mCommentContent);
                    }
                }, 100);
                mPicLayout.setVisibility(View.VISIBLE);
                if (pictures != null) {
                    pictures.add(path);
                }
                ImageBinder.bindLocalFile(mCommentPics, path, R.drawable.default_img);
            } else {
                mPicLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener's onDismiss is called on every dismissal, whether or not a comment was
        // posted.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void setListener(CommentResultListener listener) {
        this.listener = listener;
    }

    /**
     * This and the following lifecycle overrides only add analytics tracking calls after calling
     * the superclass.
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

    /**
     * Callback for the host: onSuccess after a comment is accepted with code 0, onDismiss whenever
     * the dialog closes.
     */
    public interface CommentResultListener {
        void onSuccess();

        void onDismiss();
    }
}
