/*
 * Shows the detail screen for one post: the post arrives as JSON in the launch intent,
 * NoteDetailFragment renders it, and the activity adds a toolbar share action and a comment bar.
 * Tapping commentContent opens the keyboard on editview2, and a layout listener then floats
 * bottom_layout above the keyboard. Sending runs addComment(View), which checks login and input,
 * uploads a picked image through uploadPic if there is one, and then posts through
 * addComment(View, List). Reply targets arrive as EventBus BeComment events in replayComment and
 * are held in beComment until a send succeeds or a blank draft is closed.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.GlobalLayoutListenerImpl;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoteDetailActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    private EditText commentContent;
    private EditText editview2;
    private View bottom_layout, bottom_layout1;
    private Button commentSend;
    private View emptyView;
    private CommonLoadingDialog commonLoadingDialog;
    private PostModel postModel;
    private ImageView commentPics, picDelete;
    private FrameLayout picLayout;
    private ImageView picsSelect;
    /**
     * Local paths of the picked comment image. It holds at most one entry because every new pick
     * clears it first, and a non-empty list routes sending through the upload step.
     */
    private ArrayList<String> pictures = new ArrayList<>();
    /**
     * Item type read from the launch intent. It is passed to NoteDetailFragment, and when it is 3
     * both comment bars are hidden.
     */
    private int type = -1;
    // 是非缓存
    private String isCache = "no";

    /**
     * Only "info" is put here, so an activity started this way reads type as 0 and isCache as null
     * in handleIntent, since Bundle getters return those defaults for absent keys.
     */
    public static void launch(Context context, String info) {
        Intent starter = new Intent(context, NoteDetailActivity.class);
        starter.putExtra("info", info);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy, and it lets replayComment receive
        // BeComment events while the screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.sm_activity_note_detail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        handleIntent();
        initTitle();
        initViews();
        // Speak permission is queried only for logged-in users. It enables commentContent or
        // disables it with a cannot-speak hint, while users who are not logged in are sent to
        // login when they try to send.
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean isSay) {
                    if (isSay) {
                        commentContent.setEnabled(true);
                        commentContent.setHint("写评论...");
                    } else {
                        commentContent.setEnabled(false);
                        commentContent.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
        // The dialog is non-cancelable so it cannot be dismissed mid-send; every outcome path in
        // the upload and post callbacks dismisses it.
        commonLoadingDialog = new CommonLoadingDialog(this);
        commonLoadingDialog.setCancelable(false);
        commonLoadingDialog.setMessage("发布中...");

        // handleIntent must have run first so postModel and type are set when the fragment is
        // created. commitAllowingStateLoss lets the add go through even if state was already
        // saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.detailContent, NoteDetailFragment.newInstance(postModel, type))
                    .commitAllowingStateLoss();
        }
    }

    private void handleIntent() {
        // The info string is parsed as JSON into PostModel, which doShare and the comment request
        // both read later.
        String datas = getIntent().getExtras().getString("info");
        postModel = JSON.parseObject(datas, PostModel.class);
        type = getIntent().getExtras().getInt("type");
        isCache = getIntent().getExtras().getString("isCache");
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        int color = MainColorUtils.getMainColor(this);
        toolbar.setBackgroundColor(color);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText("详情");
        final ImageView rightBtn = findViewById(R.id.rightButton);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                doShare();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        rightBtn.setImageResource(R.drawable.base_icon_more_white);
    }

    // 分享
    private void doShare() {
        // 分享使用h5 地址 替换ID即可 ID + h5Url
        final String shareUrl = CommonApi.getPostH5Url() + postModel.getPostId() + "&downloadTips=true&isCache=" + isCache + "&stype=" + postModel.getType();
        // The share URL above is the H5 post address plus the post id and query flags. The first
        // post image, if there is one, becomes the share thumbnail; otherwise imgUrl stays empty.
        String imgUrl = "";
        List<String> images = postModel.getImages();
        if (images != null && images.size() > 0) {
            imgUrl = images.get(0);
        }
        // Share to outside
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imgUrl;
        // An empty content string falls back to the base module's app name as the share title.
        shareInfo.title = "".equals(postModel.getContent()) ? getString(com.evterio.base.R.string.app_name) : postModel.getContent();
        shareInfo.description = getResources().getString(R.string.app_name);
        shareInfo.pathUrl = shareUrl;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo data) {
            }
            @Override
            public void onError() {
            }
            @Override
            public void onCancel() {
            }
            @Override
            public void start(IShare.Platform platform) {
            }
        });
        // copyShow makes the share sheet offer a copy action, which the action listener below
        // handles by copying the share URL and showing a toast.
        shareInfo.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(NoteDetailActivity.this, shareUrl);
                ToastUtils.show("复制成功");
            }
        });
        IService.getService(IShare.class).share(NoteDetailActivity.this, shareInfo);
    }

    private void initViews() {
        // 父类View
        rootView = findViewById(R.id.rootView);
        // 评论模块
        bottom_layout = findViewById(R.id.bottom_layout);
        // commentContent is only a tap target that opens the keyboard on editview2. The text that
        // gets sent is always read from editview2.
        bottom_layout1 = findViewById(R.id.bottom_layout1);
        commentContent = findViewById(R.id.commentContent);
        editview2 = findViewById(R.id.editview2);
        commentSend = findViewById(R.id.commentSend);
        emptyView = findViewById(R.id.emptyView);
        // 键盘监听
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListenerImpl(this) {
            // Shifts bottom_layout up by the keyboard height with zero duration so it sits
            // directly on the keyboard; for softH 700 the bar is translated to -700 px. emptyView
            // is shown so that a tap outside the bar hides the keyboard through onClick.
            @Override
            protected void showSoftInput(int softH) {
                emptyView.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.VISIBLE);
                View view = bottom_layout;
                view.animate()
                        .translationY(-softH)
                        .setDuration(0)
                        .start();
            }
            @Override
            protected void hideSoftInput() {
                emptyView.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
                bottom_layout.animate().translationY(0).start();
                if (TextUtils.isEmpty(editview2.getText().toString().trim())) {
                    editview2.setHint(R.string.comment_hint);
                    beComment = null;
                }
            }
        });
        // 事件监听
        commentSend.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        // With type 3 no comment bar is shown, so no comment can be started from this screen.
        if (type == 3) {
            bottom_layout.setVisibility(View.GONE);
            bottom_layout1.setVisibility(View.GONE);
        } else {
            bottom_layout.setVisibility(View.VISIBLE);
            bottom_layout1.setVisibility(View.VISIBLE);
        }
        // 键盘事件
        editview2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send IME action triggers sending; returning false leaves the IME's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    addComment(v);
                }
                return false;
            }
        });
        commentContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                KeyboardUtils.showSoftKeyboard(editview2);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        picLayout = findViewById(R.id.picLayout);
        commentPics = findViewById(R.id.commentPics);
        picDelete = findViewById(R.id.picDelete);
        picsSelect = findViewById(R.id.picsSelect);
        picsSelect.setOnClickListener(this);
        picDelete.setOnClickListener(this);
    }

    /**
     * Requires login, otherwise it opens the login screen. At least some text or a picture is
     * needed. The sending view is disabled and the dialog shown before the async work, and the
     * callbacks restore both, which blocks repeated sends while one is in flight.
     */
    private void addComment(View view) {
        if (IService.getService(IUserData.class).isLogined()) {
            if (TextUtils.isEmpty(editview2.getText().toString().trim()) && pictures.size() == 0) {
                ToastUtils.show("未添加评论内容");
                return;
            }
            commonLoadingDialog.show();
            view.setEnabled(false);
            if (pictures.size() > 0) {
                uploadPic(view);
            } else {
                addComment(view, null);
            }
        } else {
            Router.launchLoginActivity(view.getContext());
        }
    }

    /**
     * The listener is registered before the upload starts. On success the returned image URLs are
     * handed to the posting overload; on error the send is abandoned and the view re-enabled.
     */
    private void uploadPic(final View view) {
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType srcType, List<String> result) {
                addComment(view, result);
            }
            @Override
            public void onError(IUpload.SrcType srcType, String error) {
                commonLoadingDialog.dismiss();
                ToastUtils.show("评论失败");
                view.setEnabled(true);
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, pictures);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dispatch is by view identity against the fields set in initViews. picsSelect opens a
        // single-image gallery with request code PictureConfig.CHOOSE_REQUEST, which onActivityResult matches.
        if (view == commentSend) {
            addComment(view);
        } else if (view == emptyView) {
            KeyboardUtils.hideSoftKeyboard(this);
        } else if (view == picsSelect) {
            // single selection mode
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (view == picDelete) {
            // Removing the picture empties the list, so a later send with blank text is rejected
            // and no upload runs. The preview is reset to the placeholder image.
            if (pictures != null) {
                pictures.clear();
            }
            picLayout.setVisibility(View.GONE);
            ImageBinder.bindLocalFile(commentPics, "", R.drawable.default_img);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Posts a comment built from the editview2 text, the current user's id, name and portrait, and
     * the post. picsResult holds the uploaded image URLs, or null when no picture was attached.
     */
    private void addComment(final View view, List<String> picsResult) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", "accessToken");
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("userType", "fans");
        jsonObject.put("sid", postModel.getPostId());
        jsonObject.put("stype", postModel.getType());
        jsonObject.put("isCache", isCache);
        // Without a reply target the comment attaches to the post: ptype is the post type, pid is
        // the post id and the target fields are empty. With a target, ptype is "comment", and pid
        // and the target id and name come from the BeComment.
        if (beComment == null) {
            jsonObject.put("ptype", postModel.getType());
            jsonObject.put("beCommentedId", "");
            jsonObject.put("beCommentedName", "");
            jsonObject.put("pid", postModel.getPostId());
        } else {
            jsonObject.put("ptype", "comment");
            jsonObject.put("beCommentedId", beComment.getBeCommentedId());
            jsonObject.put("beCommentedName", beComment.getBeCommentedName());
            jsonObject.put("pid", beComment.getPid());
        }
        jsonObject.put("content", editview2.getText().toString().trim());
        jsonObject.put("doCommentId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("doCommentName", IService.getService(IUserData.class).getNickName());
        jsonObject.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
        jsonObject.put("commentType", "post");
        JSONObject json = new JSONObject();
        json.put("title", postModel.getContent());
        json.put("commentLink", "");
        jsonObject.put("others", json);
        // The images key is left out entirely for a null or empty list.
        if (picsResult != null && picsResult.size() > 0) {
            jsonObject.put("images", picsResult);
        }

        String url = CommonApi.addComment();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject.toJSONString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String result) {
                // Both callbacks first re-enable the send view and dismiss the dialog, undoing
                // what addComment(View) did, whatever the outcome.
                view.setEnabled(true);
                commonLoadingDialog.dismiss();
                Log.e("TAG", "add comment: " + result);
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    String message = jsonObject.getString("message");
                    // Code 0 means the comment was accepted, and the toast wording depends on
                    // whether isCache is "yes". The reply target, text, hint and picture are then
                    // all reset, so the next send starts as a plain comment on the post.
                    if (code == 0) {
                        if ("yes".equals(isCache)) {
                            Toast.makeText(NoteDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NoteDetailActivity.this, "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }
                        beComment = null;
                        KeyboardUtils.hideSoftKeyboard(NoteDetailActivity.this);
                        editview2.setText("");
                        editview2.setHint("留个言吧，万一上热门呐");
                        if (pictures != null) {
                            pictures.clear();
                        }
                        picLayout.setVisibility(View.GONE);
                    } else {
                        // A non-zero code shows the server's own message, while a body that parses
                        // to null shows a generic failure toast.
                        Toast.makeText(NoteDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NoteDetailActivity.this, "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onResponseError(Throwable ex) {
                view.setEnabled(true);
                commonLoadingDialog.dismiss();
                Toast.makeText(NoteDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                Log.e("TAG", String.valueOf(ex.getMessage()));
                ex.printStackTrace();
            }
        });
    }

    /**
     * The comment being replied to, or null for a comment on the post itself. replayComment sets
     * it, and it is cleared after a successful send or when the keyboard closes on a blank draft.
     */
    private BeComment beComment;

    /**
     * Subscribe with the default thread mode runs on the poster's thread, and this handler updates
     * views. A null event still opens the keyboard, with no reply hint.
     */
    @Subscribe
    public void replayComment(BeComment comment) {
        beComment = comment;
        if (beComment != null) {
            editview2.setHint("回复：" + beComment.getBeCommentedName());
        }
        KeyboardUtils.showSoftKeyboard(editview2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The video player gets the first chance to consume back; the activity handles back only
        // when the player does not.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen closes the keyboard and stops all videos.
        KeyboardUtils.hideSoftKeyboard(this);
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CHOOSE_REQUEST matches the gallery request code set in onClick. Any earlier pick is cleared first
        // so only one picture is kept, and only the first selected item's path is used.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (pictures != null) {
                pictures.clear();
            }
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            String picPath = "";
            if (selectList != null && selectList.get(0) != null && !TextUtils.isEmpty(selectList.get(0).getPath())) {
                picPath = selectList.get(0).getPath();
            }
            if (!TextUtils.isEmpty(picPath)) {
                // With a usable path, the keyboard is reopened on editview2 after 500 ms, the
                // preview is shown and the path is stored. An empty path hides the preview and
                // leaves the list empty.
                HandlerUtils.postDelay(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftKeyboard(editview2);
                    }
                }, 500);
                picLayout.setVisibility(View.VISIBLE);
                pictures.add(picPath);
                ImageBinder.bindLocalFile(commentPics, picPath, R.drawable.default_img);
            } else {
                picLayout.setVisibility(View.GONE);
            }
        }
    }
}
