/*
 * Hosts a compose screen where a signed-in user writes text, attaches images or one short video,
 * and hands the result to the publish service. The arguments pick one of two modes. A non-empty
 * word type turns on a location lookup and a user-id query. An empty one selects a comment mode
 * keyed by the int type, which also sets the character limit. The picked media list is shared by
 * reference with the grid adapter, so deletions in the grid change what gets published. Submitting
 * builds a PublishInfo from the mode fields, starts publishing and finishes the activity.
 */
package com.evterio.ugc.createugc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.ugc.R;
import com.evterio.ugc.network.Api;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class UgcCreateFragment extends Fragment implements UploadImageAdapter.AddMoreListener {

    /**
     * Media currently picked; replaced as a whole by each picker result and handed to the adapter
     * as the same list object, so the adapter's delete button removes items from it too. Null
     * until the first result arrives.
     */
    private List<LocalMedia> mPhotoList;
    private UploadImageAdapter adapter;
    /**
     * Pixel size passed to the picker's glideOverride for both width and height of its thumbnails.
     */
    private int photoWidth = 200;    //上传图片宽度
    private RecyclerView recyclerView;
    private EditText contentEdit;
    private TextView contentLength;
    private TextView location;
    private LinearLayout locationLayout;
    /**
     * Address from the last successful location fix; passed to PublishInfo as is, and stays null
     * in comment modes, where no lookup runs.
     */
    private String locationAddress;

    /**
     * The fields from here down to isCache and namePinyin are filled from the arguments in
     * onCreateView, and each mode reads only the subset its publish fields need.
     */
    private String title;
    private String parentId;
    private String userId;
    private int type;   //0 新闻评论;1 创作评论;2 圈子
    private String commentType;
    private String wordType;
    private String pageType;
    private String id;
    private String isCache; //创作评论列表是否需要分页
    private String namePinyin;
    private BottomMenuDialog bottomMenu;

    public static final int DYNAMIC_COUNT = 2000;//动态字数
    public static final int OTHER_COUNT=300;//评论字数
    private static final String WORD_TYPE = "WORD_TYPE";
    private static final String COMMONT_ID = "COMMONT_ID";
    private static final String COMMONT_TITLE = "COMMONT_TITLE";
    private static final String COMMONT_PARENT_ID = "COMMONT_PARENT_ID";
    private static final String USER_ID = "USER_ID";
    private static final String COMMENT_TYPE = "COMMENT_TYPE";
    private static final String PAGE_TYPE = "PAGE_TYPE";
    //是否需要分页
    private static final String IS_CACHE = "IS_CACHE";
    private static final String TYPE = "TYPE";
    private static final String NAME_PINYIN = "NAME_PINYIN";
    /**
     * Builds the word-type mode: only WORD_TYPE and PAGE_TYPE are stored, so a non-empty wordType
     * sends onCreateView into the location and user-id branch.
     */
    public static UgcCreateFragment newInstance(String wordType,String pageType) {
        Bundle bundle = new Bundle();
        bundle.putString(WORD_TYPE, wordType);
        bundle.putString(PAGE_TYPE, pageType);
        UgcCreateFragment newsCommentFragment = new UgcCreateFragment();
        newsCommentFragment.setArguments(bundle);
        return newsCommentFragment;
    }
    /**
     * Builds a comment-mode fragment; wordTypes must be empty or null to reach the comment branch,
     * since a non-empty one selects the word-type mode and the comment fields are then ignored.
     * PAGE_TYPE is not stored here, so pageType reads back as null. mType goes into TYPE and the
     * String type into COMMENT_TYPE.
     */
    public static UgcCreateFragment newInstance(String wordTypes,String id,String title,String parentId,int mType,String userId,String type,String isCache,String namePinyin) {
        Bundle bundle = new Bundle();
        bundle.putString(WORD_TYPE, wordTypes);
        bundle.putString(COMMONT_ID, id);
        bundle.putString(COMMONT_TITLE, title);
        bundle.putString(COMMONT_PARENT_ID, parentId);
        bundle.putString(USER_ID, userId);
        bundle.putString(COMMENT_TYPE, type);
        bundle.putString(IS_CACHE, isCache);
        bundle.putInt(TYPE, mType);
        bundle.putString(NAME_PINYIN, namePinyin);
        UgcCreateFragment newsCommentFragment = new UgcCreateFragment();
        newsCommentFragment.setArguments(bundle);
        return newsCommentFragment;
    }

    /**
     * Views are bound first because both branches write to contentLength, contentEdit or
     * locationLayout. The mode is chosen only by whether WORD_TYPE is empty; type is read only in
     * the comment branch and otherwise stays at its default of 0.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feugc_fragment_create_layout, container, false);
        initTitle(view);
        intViews(view);
        wordType = getArguments().getString(WORD_TYPE);
        pageType = getArguments().getString(PAGE_TYPE);
        // Comment modes hide the location row and never start a lookup, and the length filter caps
        // input at 300 characters unless the circle branch below replaces it.
        if (TextUtils.isEmpty(wordType)){
            locationLayout.setVisibility(View.GONE);
            type = getArguments().getInt(TYPE);
            id = getArguments().getString(COMMONT_ID);
            contentLength.setText("0/"+OTHER_COUNT);
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTHER_COUNT)});
            if (type == 0){
                title = getArguments().getString(COMMONT_TITLE);
                parentId = getArguments().getString(COMMONT_PARENT_ID);
                userId = getArguments().getString(USER_ID);
                commentType = getArguments().getString(COMMENT_TYPE);
            }else if (type == 1){
                isCache = getArguments().getString(IS_CACHE);
                namePinyin = getArguments().getString(NAME_PINYIN);
            }else {
                // For types other than 0 and 1 the counter starts at a limit of 2000, and this
                // filter, replacing the 300-character one set above, allows 2000 + 1000 = 3000
                // characters.
                contentLength.setText("0/"+DYNAMIC_COUNT);
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DYNAMIC_COUNT+1000)});
                isCache = getArguments().getString(IS_CACHE);
            }
        }else {
            // Both calls are asynchronous; they fill OnAirConsts.UGC_USER_ID and locationAddress
            // only when their replies arrive, and the location row stays visible.
            queryUserId();
            getLocationStr();
        }
        return view;
    }



    /**
     * Posts accessToken, the current time in milliseconds and the word type as actionId to the URL
     * built from pageType. On a reply whose code is 0 it stores data.userId in the static
     * OnAirConsts.UGC_USER_ID; other replies and errors are only logged.
     */
    private void queryUserId() {
        String url = Api.queryToBUerId(pageType);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("actionId", wordType);

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject.toJSONString());

        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,url, jsonObject.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String result) {
                        Log.d("TAG", "getActionInfo data----" + result);
                        JSONObject jsonDataObject = JSON.parseObject(result);
                        // A null body or a non-zero code leaves UGC_USER_ID as it was.
                        if (jsonDataObject != null && jsonDataObject.getInteger("code") == 0){
                            OnAirConsts.UGC_USER_ID = jsonDataObject.getJSONObject("data").getString("userId");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable exception) {
                        Log.d("TAG", "接口 getActionInfo error----" + exception.getMessage());
                        exception.printStackTrace();
                    }
                });
    }


    /**
     * Sets up a three-column grid for the attachments, with this fragment as the add-button
     * listener, and a watcher that refreshes the character counter after each edit.
     */
    private void intViews(View view){
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(manager);
        adapter = new UploadImageAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        contentEdit = (EditText) view.findViewById(R.id.contentEdit);
        contentLength = (TextView)view.findViewById(R.id.contentLength);
        locationLayout = (LinearLayout)view.findViewById(R.id.locationLayout);
        location = (TextView)view.findViewById(R.id.location);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();

                // Only type 2 shows the 2000 limit; types 0 and 1, and the word-type mode where
                // type stays 0, show 300. For example, typing 12 characters in a news comment
                // displays "12/300".
                if (type == 2){
                    contentLength.setText( content.length()+"/"+DYNAMIC_COUNT);
                }else {
                    contentLength.setText( content.length()+"/"+OTHER_COUNT);
                }

            }
        });
    }

    /**
     * The navigation icon finishes the host activity. The right-hand submit text calls startCreate
     * only when the user is logged in; otherwise it opens the login screen and publishes nothing.
     */
    private void initTitle(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("我要发言");

        TextView rightText = (TextView) view.findViewById(R.id.rightText);

        rightText.setVisibility(View.VISIBLE);
        rightText.setText("提交");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (IService.getService(IUserData.class).isLogined()) {
                    startCreate();
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Text that is empty after trimming is rejected with a toast. Title and image start as the
     * user's nickname and avatar, and news comments then overwrite the title. Publish type is 1
     * for news comments, 2 for creation comments and 3 otherwise, while the word-type mode sets
     * src and pageType instead. The activity is finished right after the model is handed to
     * IPublish, so publishing continues without this screen.
     */
    private void startCreate(){
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            ToastUtils.show("内容不能为空");
            return;
        }
        // Stays empty when nothing was picked, so the model still gets an empty source list rather
        // than null.
        List<String> urls = new ArrayList<>();
        PublishInfo model = new PublishInfo();
        model.setTitle(IService.getService(IUserData.class).getNickName());
        model.setImgPath(IService.getService(IUserData.class).getUserHead());
        model.setContent(content);
        model.setContentHtml(content);
        model.setLocationAddress(locationAddress);
        if (TextUtils.isEmpty(wordType)){
            if (type == 0){//新闻评论
                model.setTitle(title);
                model.setId(id);
                model.setParentId(parentId);
                model.setPublishType(1);
                model.setUserId(userId);
                model.setCommentType(commentType);
            }else if (type == 1){//创作评论
                model.setModuleNamePinyin(namePinyin);
                model.setId(id);
                model.setIsCache(isCache);
                model.setPublishType(2);
            }else {
                model.setId(id);
                model.setIsCache(isCache);
                model.setPublishType(3);
            }
        }else{
            model.setSrc(wordType);
            model.setPageType(pageType);
        }
        // Each item overwrites the model type, so the last item's kind wins, and every path goes
        // into the source list in order. For example, three images give IMAGES with three paths,
        // while one video gives VIDEO with its path in both the video field and the list.
        if (mPhotoList!=null&&mPhotoList.size()>0){
            for (LocalMedia localMedia : mPhotoList){
                if (localMedia.getMimeType() == PictureMimeType.ofVideo()){
                    model.setType(PublishInfo.PublishType.VIDEO);//视频
                    model.setVideoLocalPath(localMedia.getPath());
                }else {
                    model.setType(PublishInfo.PublishType.IMAGES);//图片
                }
                urls.add(localMedia.getPath());
            }
        }
        model.setSource(urls);
        IService.getService(IPublish.class).startPublish(model);
        getActivity().finish();
    }

    /**
     * News comments (empty word type, type 0) get only the image option; every other mode also
     * offers a short video. Request codes 1 (up to 9 images) and 2 (one video of 2 to 60 seconds)
     * are the codes onResult switches on, and selectionMedia pre-checks the current list in the
     * picker.
     */
    @Override
    public void onAddButtonClick() {
        if (TextUtils.isEmpty(wordType) && type == 0){
            bottomMenu = new BottomMenuDialog.Builder(getActivity())
                    .setTitle("添加素材")
                    .addMenu("图片", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            PictureSelector.create(getActivity())
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(9)
                                    .glideOverride(photoWidth, photoWidth)
                                    .selectionMedia(mPhotoList)
                                    .forResult(1);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .create();
            bottomMenu.show();
        }else {
            bottomMenu = new BottomMenuDialog.Builder(getActivity())
                    .setTitle("添加素材")
                    .addMenu("图片", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            PictureSelector.create(getActivity())
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(9)
                                    .glideOverride(photoWidth, photoWidth)
                                    .selectionMedia(mPhotoList)
                                    .forResult(1);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .addMenu("短视频", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            bottomMenu.dismiss();
                            PictureSelector.create(getActivity())
                                    .openGallery(PictureMimeType.ofVideo())
                                    .maxSelectNum(1)
                                    .glideOverride(photoWidth, photoWidth)
                                    .selectionMedia(mPhotoList)
                                    //视频 录制时长 单位为秒
                                    .videoMaxSecond(60 * 1)
                                    .videoMinSecond(2)
                                    .recordVideoSecond(60)
                                    .forResult(2);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    })
                    .create();
            bottomMenu.show();
        }

    }

    /**
     * Acts only on RESULT_OK, so a cancelled pick keeps the current selection. Case 1 replaces the
     * list with the picked images and lets the grid hold 9. Case 2 takes the path of the last
     * picked item; a non-empty path not ending in "mp4" shows a toast naming the text after its
     * last dot ("clip.mov" gives "mov") and clears the new list without updating the adapter,
     * otherwise the grid is capped at 1 item.
     */
    public void onResult(int requestCode, int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    mPhotoList = PictureSelector.obtainMultipleResult(result);
                    adapter.setMaxSize(9);
                    adapter.setData(mPhotoList);
                    adapter.notifyDataSetChanged();
                    Log.e("TAG", "onActivityResult:" + mPhotoList.size());
                    break;
                case 2:
                    mPhotoList = PictureSelector.obtainMultipleResult(result);
                    String videoPath = "";
                    if (mPhotoList!=null&&mPhotoList.size()>0 ){
                        for (LocalMedia localMedia : mPhotoList) {
                            videoPath = localMedia.getPath();
                        }
                    }
                    if (!TextUtils.isEmpty(videoPath)&&!videoPath.endsWith("mp4")){
                        ToastUtils.show("暂不支持."+videoPath.substring(videoPath.lastIndexOf(".")+1,videoPath.length())+"格式视频");
                        mPhotoList.clear();
                    }else {
                        adapter.setMaxSize(1);
                        adapter.setData(mPhotoList);
                        adapter.notifyDataSetChanged();
                    }
                    Log.e("TAG", "onActivityResult:" + mPhotoList.size());
                    break;
            }
        }
    }

    /**
     * Requests one location fix. Error code 0 stores and shows the address, code 12 shows a toast
     * asking the user to turn on the location permission, and any other code or a failure changes
     * nothing.
     */
    public void getLocationStr() {
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(final AMapLocation aMapLocation) {
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    locationAddress = aMapLocation.getAddress();
                    location.setText(locationAddress);
                } else if (aMapLocation != null && aMapLocation.getErrorCode() == 12) {
                    ToastUtils.show("请先打开位置权限！");
                }

            }

            @Override
            public void onLocationFail(int code) {
            }
        });
    }

    /**
     * The four overrides from here on only call super and then report the lifecycle event to the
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

}
