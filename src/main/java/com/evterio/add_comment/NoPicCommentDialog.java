/*
 * Shows a bottom-anchored input dialog where a logged-in user posts a text comment, with at most
 * one gallery image, on a document or as a reply to another comment. Bundle arguments are read
 * when the view is created, and onStart sizes the window and raises the keyboard. Tapping send
 * shows a blocking loading dialog, uploads the picked image first if there is one, then builds a
 * JSON body in addComment and posts it through addCommentToNet. That request dismisses the loader,
 * toasts the outcome and, on success, logs the action, resets the form and notifies the listener.
 */
package com.evterio.add_comment;

import android.app.Activity;
import android.app.Dialog;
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

public class NoPicCommentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument keys shared by the read and log calls in handleParams; every other key is a string
     * literal used there.
     */
    private static final String TITLE = "title";
    private static final String SOURCETYPE = "sourceType";

    private EditText mCommentContent;
    private ImageView mCommentPics;
    private ImageView mPicDelete;
    private ImageView mPicsSelect;
    private FrameLayout mPicLayout;
    private Button mCommentSend;
    private String sid;
    private String stype;
    private String title;
    private String commentLink;
    private String source;
    private String docCompanyId;
    private String docUserId;
    private String docType;
    private String userName;
    private String pageId;
    private String isCache;
    private boolean oldInterface;
    private String src;
    /**
     * Local path of the picked image. onActivityResult clears the list before adding one path, so
     * it holds at most one entry, and a non-empty list makes send upload before posting.
     */
    private ArrayList<String> pictures = new ArrayList<>();
    private CommentResultListener listener;
    /**
     * Reply mode. It is read from the arguments and set back to false after a successful post, so
     * later sends from the same view go out as top-level comments.
     */
    private boolean secondComment = false;
    private String beCommentedId;
    private String beCommentedName;
    private String commentId;
    private String circleId;
    private int sourceType;
    private CommonLoadingDialog commonLoadingDialog;

    /**
     * Callers pass every input through this bundle; handleParams reads each key it needs when the
     * view is created.
     */
    public static NoPicCommentDialog newInstance(Bundle bundle) {
        NoPicCommentDialog dialog = new NoPicCommentDialog();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_comment_nopic_layout, container, false);

        // Arguments are re-read on each view creation, so a recreated view gets reply mode and ids
        // back from the bundle; onStart relies on these fields already being set.
        handleParams();
        initViews(view);

        return view;
    }

    /**
     * Reply fields are read only when secondComment is true, and isCache only with oldInterface;
     * otherwise they stay null. sourceType falls back to 0 when the key is absent.
     */
    private void handleParams() {
        if(getArguments() != null) {
            sid = getArguments().getString("sid");
            stype = getArguments().getString("stype");
            secondComment = getArguments().getBoolean("secondComment");
            oldInterface = getArguments().getBoolean("oldInterface");
            Log.e("yzp", "------sourceType" + getArguments().containsKey(SOURCETYPE) + ", ----------" + getArguments().getInt(SOURCETYPE, 0));
            Log.e("yzp", "------title" + getArguments().containsKey(TITLE) + ", ----------" + getArguments().getString(TITLE, "123"));
            sourceType = getArguments().getInt(SOURCETYPE, 0);
            if(secondComment) {
                commentId = getArguments().getString("commentId");
                beCommentedId = getArguments().getString("beCommentedId");
                beCommentedName = getArguments().getString("beCommentedName");
            }
            if(oldInterface) {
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
            userName = getArguments().getString("userName");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frameless style plus the theme gives the window its look; onStart then fixes its
        // size and position.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommentDialogTheme);
        // The loader is created once per fragment, before any click can show it. It can't be
        // cancelled, so only a callback path can dismiss it.
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setCancelable(false);
        commonLoadingDialog.setMessage("发布中...");
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full width, height wrapping the content, pinned to the bottom, with a transparent
            // background so only the inflated layout shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The 100 ms delay lets the edit text attach before the keyboard is requested. In reply
        // mode the hint is prefixed with the replied-to user's name.
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                if(secondComment) {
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

        // Only delete, send and pick react to taps; the preview image has no listener.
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
        // Delete empties the selection, hides the preview and rebinds the preview with an empty
        // path so it shows the default drawable.
        if(id == R.id.picDelete) {
            if(pictures != null) {
                pictures.clear();
            }
            mPicLayout.setVisibility(View.GONE);
            ImageBinder.bindLocalFile(mCommentPics, "", R.drawable.default_img);
        } else if(id == R.id.commentSend) {
            // A logged-out user is sent to login without the loader being shown, and nothing is
            // posted.
            if(IService.getService(IUserData.class).isLogined()) {
                commonLoadingDialog.show();
                // With a picked image the post waits for the upload callback; otherwise addComment
                // runs at once with no image list.
                if(pictures != null && pictures.size() > 0) {
                    uploadPic(v);
                } else {
                    addComment(v, null);
                }
            } else {
                Router.launchLoginActivity(v.getContext());
            }

        } else if(id == R.id.picsSelect) {
            // Single-image gallery mode. Because the picker is created from this fragment, the
            // result comes back to onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
        // Every click is reported to the analytics helper, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The upload service reports through a status listener. On success the returned list is passed
     * to addComment as the images; on error the loader is dismissed and a failure toast is shown.
     */
    private void uploadPic(View v) {
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType srcType, List<String> list) {
                addComment(v, list);
            }

            @Override
            public void onError(IUpload.SrcType srcType, String s) {
                commonLoadingDialog.dismiss();
                ToastUtils.show("评论失败");
            }
        });

        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, pictures);
    }

    /**
     * Validation uses the trimmed text. For example, "  " with one uploaded image passes and sends
     * an empty content string with images, while "  " with no images toasts and dismisses the
     * loader.
     */
    private void addComment(View v, List<String> list) {
        String content = mCommentContent.getText().toString().trim();
        if(TextUtils.isEmpty(content)
                && (list == null || list.size() == 0)) {
            ToastUtils.show("未添加评论内容");
            commonLoadingDialog.dismiss();
            return;
        }
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("sid", sid);
        object.put("stype", stype);
        // A top-level comment's parent is the document itself (pid/ptype equal sid/stype). A
        // reply's parent is the comment: ptype "comment", with scid also set to commentId.
        if(!secondComment) {
            // 非回复别人
            object.put("pid", sid);
            object.put("ptype", stype);
        } else {
            object.put("pid", commentId);
            object.put("ptype", "comment");
            object.put("beCommentedId", beCommentedId);
            object.put("beCommentedName", beCommentedName);
            object.put("scid", commentId);
        }


        object.put("content", content);
        object.put("sourceType", sourceType);
        // The commenter's id, nickname and portrait come from the user data service at send time,
        // not from the arguments.
        object.put("doCommentId", IService.getService(IUserData.class).getUserId());
        object.put("doCommentName", IService.getService(IUserData.class).getNickName());
        object.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());

        // title and commentLink go into a nested object. It is attached after the interface branch
        // so the optional src entry is included.
        JSONObject others = new JSONObject();
        others.put("title", title);
        others.put("commentLink", commentLink);
        if(list != null && list.size() > 0) {
            object.put("images", list);
        }
        String commentUrl;
        // The old endpoint also gets isCache, and src only when it equals "ugc"; the new endpoint
        // gets neither.
        if(oldInterface) {
            object.put("isCache", isCache);
            if("ugc".equals(src)) {
                others.put("src", src);
            }
            commentUrl = CommonApi.addComment();
        } else {
            commentUrl = CommonApi.createComment();
        }
        object.put("others", others);

        addCommentToNet(v, commentUrl, object.toString());
    }

    /**
     * Both callbacks re-enable the send view and dismiss the loader before anything else, so the
     * form is usable again whatever the outcome.
     */
    private void addCommentToNet(View v, String url, String params) {
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                v.setEnabled(true);
                commonLoadingDialog.dismiss();
                Log.e("TAG","add comment: "+data);
                // A body that parses to null gets the generic retry toast, and the form is left
                // untouched.
                JSONObject mDataJsonObject = JSON.parseObject(data);
                if(mDataJsonObject != null) {
                    int code = mDataJsonObject.getInteger("code");
                    String message = mDataJsonObject.getString("message");
                    if(code == 0) {
                        JSONObject dataObject = mDataJsonObject.getJSONObject("data");
                        // publishStatus starts at "no". The old interface takes the isCache
                        // argument, and the new one takes data.publishStatus when present. Only
                        // "yes" gets the plain success toast; for example, a new-interface
                        // response without that key shows the under-review message.
                        String publishStatus = "no";
                        if(oldInterface) {
                            publishStatus = isCache;
                        } else {
                            if(dataObject.containsKey("publishStatus")) {
                                publishStatus = dataObject.getString("publishStatus");
                            }
                        }
                        if("yes".equals(publishStatus)) {
                            Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }
                        // On success the action is logged, then reply mode, keyboard, text, hint,
                        // selection and preview are reset before the listener is told.
                        commentUploadLog();
                        secondComment = false;
                        KeyboardUtils.hideSoftKeyboard(getActivity());
                        mCommentContent.setText("");
                        mCommentContent.setHint(R.string.comment_hint);
                        if(pictures != null) {
                            pictures.clear();
                        }
                        mPicLayout.setVisibility(View.GONE);
                        if(listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        // A non-zero code shows the server's message as-is.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                v.setEnabled(true);
                commonLoadingDialog.dismiss();
                Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                Log.e("TAG", String.valueOf(error.getMessage()));
                error.printStackTrace();
            }
        });
    }

    /**
     * Builds the log record from the document arguments plus the current user id, so it reflects
     * the user at posting time.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = sid;
        info.source = source;
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = docCompanyId;
        info.docType = docType;
        info.type = stype;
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
        // Cancelled picks and other request codes leave the current selection untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片、视频、音频选择结果回调
            if(pictures != null) {
                pictures.clear();
            }
            String picPath = "";
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first returned item is used. A null first item or empty path hides the
            // preview, and the list stays empty because it was already cleared.
            if(selectList != null && selectList.get(0) != null && !TextUtils.isEmpty(selectList.get(0).getPath())) {
                picPath = selectList.get(0).getPath();
            }

            if(!TextUtils.isEmpty(picPath)) {
                // The gallery screen takes focus away, so the keyboard is raised again after the
                // same 100 ms delay as in onStart.
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftKeyboard(mCommentContent);
                    }
                }, 100);

                mPicLayout.setVisibility(View.VISIBLE);
                if(pictures != null) {
                    pictures.add(picPath);
                }

                ImageBinder.bindLocalFile(mCommentPics, picPath, R.drawable.default_img);
            } else {
                mPicLayout.setVisibility(View.GONE);

            }
        }
    }

    /**
     * The listener is only called on a successful post and may be left null.
     */
    public void setListener(CommentResultListener listener) {
        this.listener = listener;
    }

    /**
     * Each of these lifecycle overrides calls super first and then reports the event to the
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

    /**
     * Implemented by the host to react after a comment is accepted; failures are not reported
     * through it.
     */
    public interface CommentResultListener {
        void onSuccess();
    }
}
