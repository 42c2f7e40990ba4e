/*
 * Shows the signed-in user's profile and lets the user edit it. Each field opens its own editor
 * screen, a new head picture can be picked and uploaded, and name, picture and description changes
 * are saved to the server. onCreateView binds the views, fills them from the user-data service
 * through refreshUI, and asks the server for the review state through checkStatus. An edited name
 * or description, or an uploaded picture URL, is held in modifyName, modifyDesc or modifyHead
 * until the save button runs checkModify. checkModify posts only when at least one of them differs
 * from the stored value. Other fields are edited in a separate screen and are re-read from the
 * service when that screen reports a refresh.
 */
package com.evterio.usercenter.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.FocusChangeApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.RoundImageView;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.modify.ModifyType;
import com.evterio.usercenter.modify.ModifyUserInfoActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.userinfo.SaveUserInfoUtils;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoFragment extends Fragment implements View.OnClickListener {
    private String TAG = "UserInfoFragment";
    private LinearLayout headLayout;
    private LinearLayout nickLayout;
    private LinearLayout birthdayLayout;
    private LinearLayout sexLayout;
    private LinearLayout phoneLayout;
    private LinearLayout emailLayout;
    private LinearLayout bindLayout;
    private LinearLayout logoff_layout;
    private LinearLayout desc_layout;
    private Button loginOff;
    private RoundImageView head;
    private TextView nickName;
    private TextView birthday;
    private TextView sex;
    private TextView phone;
    private TextView email;
    private TextView desc;
    private TextView headStatus;
    private TextView nameStatus;
    private TextView descStatus;
    private TextView save;
    private ImageView back;
    /**
     * Request codes tell onResult which editor returned. The name and description codes bring back
     * a value that is held until save, while MODIFY_OTHER_CODE only asks for a reload from the
     * user-data service.
     */
    private static final  int MODIFY_USERNAME_CODE = 0x1111;
    private static final  int MODIFY_USERDESC_CODE = 0x2222;
    private static final  int MODIFY_OTHER_CODE = 0x3333;
    private CommonLoadingDialog loadingDialog;
    /**
     * Width and height in pixels that the picture picker uses when loading images.
     */
    private int photoWidth = 200;
    /**
     * Pending edits, empty when nothing has been chosen. checkModify treats empty as unchanged, so
     * this screen cannot save a field as blank.
     */
    private String modifyHead = "";
    private String modifyName = "";
    private String modifyDesc = "";

    /**
     * Attaches an empty arguments bundle, and the fragment reads no arguments back.
     */
    public static UserInfoFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_userinfo, container, false);
        LinearLayout titleLayout = view.findViewById(R.id.titleLayout);
        // Makes the status bar immersive with dark mode, then pads the title layout through the
        // status-bar helper.
        StatusBarUtil.darkMode(getActivity(), true);
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.setPaddingSmart(getActivity(), titleLayout);
        save = view.findViewById(R.id.save);
        headStatus = view.findViewById(R.id.headStatus);
        nameStatus = view.findViewById(R.id.nameStatus);
        descStatus = view.findViewById(R.id.descStatus);
        loginOff = view.findViewById(R.id.loginoff);
        loginOff.getBackground().setColorFilter(MainColorUtils.getMainColor(getActivity()), PorterDuff.Mode.SRC_IN);
        back = view.findViewById(R.id.back);
        back.setImageResource(R.drawable.base_icon_back_black);
        head = view.findViewById(R.id.head);
        nickName = view.findViewById(R.id.nickname);
        birthday = view.findViewById(R.id.birthday);
        sex = view.findViewById(R.id.sex);
        phone = view.findViewById(R.id.phone);
        email = view.findViewById(R.id.email);
        desc = view.findViewById(R.id.desc);
        headLayout = view.findViewById(R.id.headLayout);
        nickLayout = view.findViewById(R.id.nickname_layout);
        sexLayout = view.findViewById(R.id.sex_layout);
        phoneLayout = view.findViewById(R.id.phone_layout);
        emailLayout = view.findViewById(R.id.email_layout);
        bindLayout = view.findViewById(R.id.bind_layout);
        birthdayLayout = view.findViewById(R.id.birthday_layout);
        logoff_layout = view.findViewById(R.id.logoff_layout);
        desc_layout = view.findViewById(R.id.desc_layout);

        save.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        desc_layout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        logoff_layout.setOnClickListener(this);
        loginOff.setOnClickListener(this);

        // refreshUI fills the fields from local data first. When checkStatus gets its reply later,
        // it may overwrite them with the values under review. initDialog must run before any save,
        // because checkModify shows loadingDialog.
        refreshUI();
        initDialog();
        checkStatus();

        return view;
    }

    private void initDialog() {
        loadingDialog = new CommonLoadingDialog(getActivity());
        loadingDialog.setMessage("正在保存...");
        // The dialog cannot be cancelled, so it stays up until a response callback in modifyInfo
        // dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void refreshUI() {
        // Each field is re-read from the user-data service. This replaces any unsaved name or
        // description shown on screen, while modifyName and modifyDesc keep their values.
        nickName.setText(IService.getService(IUserData.class).getNickName());
        birthday.setText(IService.getService(IUserData.class).getBirthday());
        sex.setText(IService.getService(IUserData.class).getSexy());
        email.setText(IService.getService(IUserData.class).getEmail());
        phone.setText(IService.getService(IUserData.class).getPhoneNum());
        desc.setText(IService.getService(IUserData.class).getDesc());
        ImageBinder.bind(head, IService.getService(IUserData.class).getUserHead(), R.drawable.user_head);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().finish();
        } else if (v.getId() == R.id.loginoff) {
            // Sign-out sets the refresh-item flag on FocusChangeApi, records the event, logs out
            // through the user-data service and closes the screen.
            FocusChangeApi.getInstance().setRefreshItem(true);
            UMengAnalyticsApi.onProfileSignOff();
            IService.getService(IUserData.class).loginOut();
            getActivity().finish();
        } else if (v.getId() == R.id.birthday_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYBIRTHDAY, IService.getService(IUserData.class).getBirthday(), MODIFY_OTHER_CODE);
        } else if (v.getId() == R.id.nickname_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYNICKNAME, IService.getService(IUserData.class).getNickName(), MODIFY_USERNAME_CODE);
        } else if (v.getId() == R.id.sex_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYSEX, IService.getService(IUserData.class).getSexy(), MODIFY_OTHER_CODE);
        } else if (v.getId() == R.id.phone_layout) {
            // The phone editor gets the text currently shown, while the other editors get the
            // value from the service.
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYPHONE, phone.getText().toString(), MODIFY_OTHER_CODE);
        } else if (v.getId() == R.id.bind_layout) {
            // The login-name binding editor always starts with an empty value.
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYLOGINNAME, "", MODIFY_OTHER_CODE);
        } else if (v.getId() == R.id.email_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.MODIFYEMAIL, IService.getService(IUserData.class).getEmail(), MODIFY_OTHER_CODE);
        } else if (v.getId() == R.id.desc_layout) {
            ModifyUserInfoActivity.launchForResult(getActivity(), ModifyType.USER_DESC, IService.getService(IUserData.class).getDesc(), MODIFY_USERDESC_CODE);
        } else if (v.getId() == R.id.headLayout) {
            // Opens the gallery for one image. onResult handles the choice under
            // PictureConfig.CHOOSE_REQUEST.
            PictureSelector.create(getActivity())
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)// 单选
                    .glideOverride(photoWidth, photoWidth)// 图片加载大小
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (v.getId() == R.id.logoff_layout) {

        } else if (v.getId() == R.id.save) {
            checkModify();
        }
    }

    /**
     * Builds the final head, name and description by choosing each pending edit only when it is
     * non-empty and differs from the stored value, and the stored value otherwise. For example,
     * with modifyName "Ann", stored name "Bob" and modifyHead empty, endName is "Ann", endHead is
     * the stored head, and one flag is set, so a request is sent.
     */
    private void checkModify() {
        boolean modifyHeadFlag = false;
        boolean modifyNameFlag = false;
        boolean modifyDescFlag = false;
        String endHead;
        if (!TextUtils.isEmpty(modifyHead) && !modifyHead.equals(IService.getService(IUserData.class).getUserHead())) {
            endHead = modifyHead;
            modifyHeadFlag = true;
        } else {
            endHead = IService.getService(IUserData.class).getUserHead();
        }

        String endName;
        if (!TextUtils.isEmpty(modifyName) && !modifyName.equals(IService.getService(IUserData.class).getNickName())) {
            endName = modifyName;
            modifyNameFlag = true;
        } else {
            endName = IService.getService(IUserData.class).getNickName();
        }

        String endDesc;
        if (!TextUtils.isEmpty(modifyDesc) && !modifyDesc.equals(IService.getService(IUserData.class).getDesc())) {
            endDesc = modifyDesc;
            modifyDescFlag = true;
        } else {
            endDesc = IService.getService(IUserData.class).getDesc();
        }

        // If nothing changed, no request is sent and the dialog stays hidden.
        if (modifyHeadFlag || modifyNameFlag || modifyDescFlag) {
            loadingDialog.show();
            modifyInfo(endHead, endName, endDesc);
        }
    }

    /**
     * Posts all three values as one JSON body, whether or not they changed. The server response
     * decides whether they are stored locally, marked as under review, or rejected with a message.
     */
    private void modifyInfo(String endHead, String endName, String endDesc) {
        String url = Api.updateInfo();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("name", endName);
        jsonObject.put("thumbnail", endHead);
        jsonObject.put("userDesc", endDesc);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                loadingDialog.dismiss();
                com.alibaba.fastjson.JSONObject resultObject = JSON.parseObject(response);
                // A reply that does not parse as an object or has no code key shows the generic
                // failure toast.
                if (resultObject != null && resultObject.containsKey("code")) {
                    if (resultObject.getIntValue("code") == 0) {
                        // Only code 0 writes the three values to local storage. The modify fields
                        // keep their values, so an immediate second save compares equal to the
                        // stored values and sends nothing.
                        UserInfoManager.saveNickName(endName);
                        UserInfoManager.saveHeadpic(endHead);
                        UserInfoManager.saveDesc(endDesc);
                    } else if (resultObject.getIntValue("code") == 10025) {
                        updateStatus(true);
                    } else if (resultObject.getIntValue("code") == 10028) {
                        updateStatus(true);
                        checkStatus();
                    } else {
                        // Any other code shows the server's own message.
                        ToastUtils.show(resultObject.getString("message"));
                    }
                } else {
                    ToastUtils.show("修改失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A failed request dismisses the dialog and shows the same toast as an unreadable
                // reply.
                loadingDialog.dismiss();
                ToastUtils.show("修改失败");
            }
        });
    }

    /**
     * Takes the arguments of an activity result and acts only on RESULT_OK. Name and description
     * results are held and shown but not saved until the save button is pressed. A picked picture
     * is uploaded at once.
     */
    public void onResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MODIFY_USERNAME_CODE:
                    modifyName = data.getStringExtra("modifyName");
                    nickName.setText(modifyName);
                    break;
                case MODIFY_USERDESC_CODE:
                    modifyDesc = data.getStringExtra("modifyDesc");
                    desc.setText(modifyDesc);
                    break;
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, since onClick opens the picker in
                    // single-selection mode.
                    LocalMedia media = localMedia.get(0);
                    String headPath = media.getPath();
                    uploadImage(headPath);
                    break;
                case MODIFY_OTHER_CODE:
                    // The other editor reports success through the refresh extra. Without that
                    // extra, the screen is left as it is.
                    boolean isSuccess = data.getBooleanExtra("refresh", false);
                    if (isSuccess) {
                        refreshUI();
                    }
                    break;
            }
        }
    }

    /**
     * Uploads one local image through the upload service. On success, the first returned URL
     * becomes modifyHead and is shown in the head view right away, but the server gets it only on
     * the next save. On error, modifyHead is cleared so that a save keeps the stored picture.
     */
    private void uploadImage(String path) {
        List<String> paths = new ArrayList<>();
        paths.add(path);
        IUpload.UploadStatusListener uploadStatusListener =
                new IUpload.UploadStatusListener() {
                    @Override
                    public void onSuccess(IUpload.SrcType type, List<String> scrs) {
                        // A success with a null or empty list leaves modifyHead and the head view
                        // unchanged.
                        if (scrs != null && scrs.size() > 0) {
                            String picUrl = scrs.get(0);
                            modifyHead = picUrl;
                            ImageBinder.bind(head, modifyHead, R.drawable.user_head);
                        }
                    }

                    @Override
                    public void onError(IUpload.SrcType type, String msg) {
                        Log.e(TAG, "upload head pic error, msg:  " + msg);
                        modifyHead = "";
                    }
                };
        // The listener is added before upload is called.
        IService.getService(IUpload.class).addUploadStatusListener(uploadStatusListener);
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, paths);
    }

    // While a change is under review, show the status labels and block further edits
    private void updateStatus(boolean isChecking) {
        if (isChecking) {
            headStatus.setVisibility(View.VISIBLE);
            nameStatus.setVisibility(View.VISIBLE);
            descStatus.setVisibility(View.VISIBLE);
            headLayout.setClickable(false);
            nickLayout.setClickable(false);
            desc_layout.setClickable(false);
        } else {
            headStatus.setVisibility(View.GONE);
            nameStatus.setVisibility(View.GONE);
            descStatus.setVisibility(View.GONE);
            headLayout.setClickable(true);
            nickLayout.setClickable(true);
            desc_layout.setClickable(true);
        }
    }

    /**
     * Fetches the user's record by id and sets the review state from checkState. 0 locks the rows
     * and shows the values under review. -1 only unlocks. Any other value unlocks, saves the
     * record locally and reloads the fields from the service.
     */
    private void checkStatus() {
        String url = Api.queryFansById();
        Map<String, String> params = new HashMap<>();
        params.put("id", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "/queryFansById success: " + response);
                UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                // A nonzero code, missing data or a failed request leaves the screen as it is.
                if (userInfo != null && userInfo.getCode() == 0) {
                    if (userInfo.getData() != null) {
                        if (userInfo.getData().getCheckState() == 0) {
                            updateStatus(true);
                            // Under review, the head, name and description show the values under
                            // review instead of the stored ones.
                            ImageBinder.bind(head, userInfo.getData().getCheckThumbnail(), R.drawable.user_head);
                            nickName.setText(userInfo.getData().getCheckName());
                            desc.setText(userInfo.getData().getCheckUserDesc());
                        } else if (userInfo.getData().getCheckState() == -1) {
                            updateStatus(false);
                        } else {
                            updateStatus(false);
                            // The record is saved before refreshUI, so the fields are filled from
                            // the server's fresh data.
                            SaveUserInfoUtils.saveUserInfo(userInfo);
                            refreshUI();
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.d("TAG", "/queryFansById error: " + e.getMessage());
            }
        });
    }
}
