/*
 * Shows the comment detail screen for one document and opens the dialog for writing comments or
 * replies. launch packs the document's data into Intent extras, and handleIntent reads them back
 * in onCreate, taking the document id from the URL's docid parameter. onCreate then hosts a
 * CommentFragment for that id and starts two asynchronous checks that each enable or disable the
 * input field: speak status, only when logged in, and the server's no-comment list. A field
 * disabled by either check stays disabled. Tapping the input opens a top-level comment dialog, while a
 * BeComment posted on the EventBus makes the next dialog a reply.
 */
package com.evterio.news.page.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.event.CommentsUpdateEvent;
import com.evterio.news.network.Api;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys are shared by launch and handleIntent, so a key renamed on one side leaves the
     * matching field at its default.
     */
    public final static String DOCCOMPANYID = "DOCCOMPANYID";
    public final static String DOCUSERID = "DOCUSERID";
    public final static String SOURCE = "SOURCE";
    public final static String USERNAME = "USERNAME";
    public final static String DOCTYPE = "DOCTYPE";

    private View rootView;
    private EditText commentContent;


    private String id;
    private String type;
    private String currentUrl;
    private String title;
    private String state;
    private String videoType;
    private boolean canComment;
    private boolean self;
    private boolean speakForbidden;
    private boolean commentClosed;
    private CommentDialog commentDialog;
    private String docCompanyId;
    private int docType;
    private String docUserId;
    private String source;
    private String userName;

    public final static String CURRENT_URL = "CURRENT_URL";
    public final static String TYPE = "TYPE";
    public final static String TITLE = "TITLE";
    public final static String STATE = "STATE";
    public final static String VIDEO_TYPE = "VIDEO_TYPE";
    public final static String CAN_COMMENT = "CAN_COMMENT";
    public final static String SELF = "SELF";

    /**
     * Reply target: set by replayComment and read by buildBundle. It is reset by the dialog's
     * onDismiss or by a self-reply; null means a top-level comment.
     */
    private BeComment beComment;

    /**
     * The topic argument is stored under TITLE. type comes after canComment in the argument list,
     * so positional callers must keep that order.
     */
    public static void launch(Context context, String url,String topic, String state, String videoType, boolean canComment, String type, boolean self,
                              String docCompanyId, String docUserId, String source, String userName, int docType) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra(CURRENT_URL, url);
        intent.putExtra(TYPE, type);
        intent.putExtra(TITLE,topic);
        intent.putExtra(STATE, state);
        intent.putExtra(VIDEO_TYPE, videoType);
        intent.putExtra(CAN_COMMENT, canComment);
        intent.putExtra(SELF, self);
        intent.putExtra(DOCCOMPANYID, docCompanyId);
        intent.putExtra(DOCUSERID, docUserId);
        intent.putExtra(SOURCE, source);
        intent.putExtra(USERNAME, userName);
        intent.putExtra(DOCTYPE,docType);
        context.startActivity(intent);
    }

    /**
     * Attached in showCommentDialog. After a successful post it closes the dialog and broadcasts a
     * CommentsUpdateEvent with type 1 so subscribers can refresh. Clearing beComment on dismiss
     * makes the next tap on the input a top-level comment again.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener(){

        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            CommentsUpdateEvent event = new CommentsUpdateEvent();
            event.type = 1;
            EventBus.getDefault().post(event);
        }

        @Override
        public void onDismiss() {
            beComment = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_comment_detail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // handleIntent must run first because checkBanned and the fragment both use id. initViews
        // must also precede checkBanned and the speak-status callback, because both touch
        // commentContent.
        handleIntent();
        initTitle();
        initViews();
        checkBanned();
        // commitAllowingStateLoss avoids the exception a plain commit throws once instance state
        // has been saved.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container, CommentFragment.newInstance(id, type, self)).commitAllowingStateLoss();
        // When not logged in, no speak-status query runs, so only checkBanned and the layout
        // decide the field's state.
        if (IService.getService(IUserData.class).isLogined()){
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean status) {
                    if (status){
                        speakForbidden = false;
                        if (!commentClosed) {
                            commentContent.setEnabled(true);
                            commentContent.setHint("写评论...");
                        }
                    }else {
                        speakForbidden = true;
                        commentContent.setEnabled(false);
                        commentContent.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
        // Registration lasts until onDestroy, and replayComment only receives events while
        // registered.
        EventBus.getDefault().register(this);
    }

    /**
     * Sends {"docids":[id]} to the no-comment query. On a network error or a nonzero code, the
     * field is left as it was.
     */
    private void checkBanned() {
        String url = Api.queryArticleIsNoComment();
        List<String> list = new ArrayList<>();
        list.add(id);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("docids", list);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable throwable) {

            }

            @Override
            public void handleResponse(String response) {
                Log.e("yap","----"+response);
                JSONObject dataResult = JSON.parseObject(response);
                if (dataResult == null || dataResult.getInteger("code").intValue() != 0) {
                    return;
                }

                JSONArray data = dataResult.getJSONArray("data");
                // For example, data [] enables the field with the normal hint unless speaking is
                // disabled, while any entry, such as [{...}], disables it with the closed hint.
                if (data!=null&&data.size()>0){
                    commentClosed = true;
                    commentContent.setHint("评论已关闭");
                    commentContent.setEnabled(false);
                }else {
                    commentClosed = false;
                    if (!speakForbidden) {
                        commentContent.setHint(R.string.comment_hint);
                        commentContent.setEnabled(true);
                    }
                }

            }
        });
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(CommentDetailActivity.this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = findViewById(R.id.title);
        title.setText("详情");
    }

    private void handleIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra(TYPE);
        currentUrl = intent.getStringExtra(CURRENT_URL);
        title = intent.getStringExtra(TITLE);
        state = intent.getStringExtra(STATE);
        videoType = intent.getStringExtra(VIDEO_TYPE);
        // When extras are missing, canComment defaults to true, self to false and docType to 0.
        canComment = intent.getBooleanExtra(CAN_COMMENT, true);
        self = intent.getBooleanExtra(SELF, false);
        // The document id does not travel as its own extra; it is parsed from the part of
        // currentUrl after "docid=".
        id = UtilsTools.decodeUrlInfo(currentUrl, "docid=");
        docCompanyId = intent.getStringExtra(DOCCOMPANYID);
        docUserId = intent.getStringExtra(DOCUSERID);
        source = intent.getStringExtra(SOURCE);
        userName = intent.getStringExtra(USERNAME);
        docType = intent.getIntExtra(DOCTYPE, 0);
    }

    private void initViews() {
        rootView = findViewById(R.id.rootView);
        commentContent = findViewById(R.id.commentContent);
        commentContent.setOnClickListener(this);
    }

    /**
     * Runs when another component posts a BeComment, for example a reply tapped in the list. It
     * stores the target first so that showCommentDialog builds a reply bundle.
     */
    @Subscribe
    public void replayComment(BeComment beComment){
        this.beComment = beComment;
        // equals is called on the commented user's id, so that id must be non-null. A match with
        // the current user cancels the reply and shows a toast.
        if (beComment.getBeCommentedId().equals(IService.getService(IUserData.class).getUserId())){
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
            return;
        }
        showCommentDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // commentContent is the only view that registers this activity as its click listener.
        if (v == commentContent) {
            showCommentDialog();
        }
    }

    /**
     * A new dialog is built each time from the current beComment, so the reply target must be set
     * before this call.
     */
    private void showCommentDialog(){
        commentDialog = CommentDialog.newInstance(buildBundle());
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * Builds the dialog arguments in one of two modes, chosen by whether beComment is null, and
     * marks the mode in secondComment.
     */
    private Bundle buildBundle() {
        Bundle data = new Bundle();
        boolean isBlog = false;
        data.putString("sid", id);
        data.putString("stype", videoType);
        boolean secondComment;
        // Top-level: pid is the document id and the target fields are empty strings. Reply:
        // commentId is the target's getPid() and the target's id and name are filled in. For
        // example, with beComment null and id "42", the bundle gets pid "42" and secondComment
        // false.
        if (beComment == null){
            secondComment = false;
            data.putString("pid", id);
            data.putString("beCommentedId", "");
            data.putString("beCommentedName", "");
        } else {
            secondComment = true;
            data.putString("commentId", beComment.getPid());
            data.putString("beCommentedId", beComment.getBeCommentedId());
            data.putString("beCommentedName", beComment.getBeCommentedName());
        }
        data.putBoolean("secondComment", secondComment);
        data.putString("title", title);
        // The link is the H5 base URL with the document id appended directly.
        data.putString("commentLink", CommonApi.getH5Url() + id);
        // isBlog is never changed above, so oldInterface is always false.
        data.putBoolean("oldInterface", isBlog);
        data.putString("docCompanyId", docCompanyId);
        data.putString("docUserId", docUserId);
        data.putString("source", source);
        data.putString("pageId", "commentsList");
        // The numeric docType from the intent is converted to the statistics string form before it
        // is passed on.
        data.putString("docType", StatisticsInfo.getDocType(docType));
        data.putString("userName", userName);
        return data;
    }
}
