/*
 * Shows a welcome screen while fetching the app configuration, then opens HomeActivity and
 * finishes. The configuration JSON is parsed off the main thread, and its colors, comment switch,
 * logo, share texts and base map are stored in SpManager and RippleApi. Its welcome-page part
 * chooses the image, an optional tap-through link and the display time. The skip button, the ad
 * tap and the shared timer Runnable all end in finishSelf, and onDestroy removes the pending
 * Runnable. Separately, a logged-in user's login statistics are sent with province, city and
 * district from a location lookup, or with empty strings when permissions or location are
 * unavailable.
 */
package com.evterio.xiyang.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.evterio.base.RippleApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.lingchuan.R;
import com.evterio.lingchuan.model.ConfigModel;
import com.evterio.lingchuan.model.ConfigResult;
import com.evterio.lingchuan.model.WelcomeModel;
import com.evterio.lingchuan.network.Api;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity {
    private TextView skip;
    private ImageView adImage;
    private boolean destroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fecore_activity_splash_layout);
        queryConfig();
        skip = findViewById(R.id.skip);
        adImage = findViewById(R.id.adImage);
        // Falls back to 17 when no font size has been saved.
        int fontSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 17);
        RippleApi.getInstance().setCurrentFontSize(fontSize);
        addListener();
        checkAllPermission();
    }

    /**
     * No permission is requested here. If any of the four is missing, the log is sent with empty
     * location fields; otherwise the location lookup fills them in.
     */
    private void checkAllPermission() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            loginUploadLog("", "", "");
        } else {
            getLocationStr();
        }
    }

    public void getLocationStr() {
        LocationManager.getGDLocationInfo(getApplicationContext(), new MyGdlocationListener());
    }

    /**
     * Error code 0 sends the real names, and code 12 or a failure sends empty strings. Any other
     * error code sends nothing.
     */
    public class MyGdlocationListener implements GdLocationInfoListener {

        @Override
        public void onLocationSuccess(AMapLocation location) {
            if (location != null && location.getErrorCode() == 0) {
                loginUploadLog(location.getProvince(), location.getCity(), location.getDistrict());
            } else if (location != null && location.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                loginUploadLog("", "", "");
            }
        }

        @Override
        public void onLocationFail(int errorCode) {
            loginUploadLog("", "", "");
        }

    }

    /**
     * 登录成功 上传当前用户信息 统计日志
     */
    private void loginUploadLog(String provice, String city, String district) {
        // Nothing is sent for a user who is not logged in, whatever the location outcome.
        if (!IService.getService(IUserData.class).isLogined()) {
            return;
        }

        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.provice = provice;
        statisticsInfo.city = city;
        statisticsInfo.district = district;

        IService.getService(ILog.class).addActionLogByLogin(statisticsInfo);
    }


    /**
     * Every path ends by scheduling the exit Runnable. Empty data or a network error uses the
     * bundled welcome image and 2000 ms. A bad code or null data uses 2000 ms without changing the
     * image. A valid config leaves timing to configWelcome.
     */
    private void queryConfig() {
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, Api.queryConfig(), null, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(final String data) {
                Log.d("TAG", "queryConfig:  " + data);
                if (destroyed) {
                    return;
                }
                if (!TextUtils.isEmpty(data)) {
                    // The string is wrapped in an Observable so the JSON parse runs on the io
                    // scheduler and the result is handled on the main thread, where views can be
                    // touched.
                    Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            emitter.onNext(data);
                        }
                    }).map(new Function<String, ConfigResult>() {
                        @Override
                        public ConfigResult apply(String json) throws Exception {
                            return JSON.parseObject(json, ConfigResult.class);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ConfigResult>() {
                        @Override
                        public void accept(ConfigResult configResult) throws Exception {
                            if (destroyed) {
                                return;
                            }
                            if (configResult != null && configResult.getCode() == 0 && configResult.getData() != null) {
                                SpManager.getInstance().set("APP_MAIN_COLOR_KEY", configResult.getData().getColor());
                                // The selected-tab color falls back to the main color when
                                // navigationBar is absent.
                                SpManager.getInstance().set("APP_TAB_SELECTED_COLOR_KEY", (configResult.getData().getNavigationBar() != null ? configResult.getData().getNavigationBar().getColor() : configResult.getData().getColor()));
                                // A missing comment block counts as state "1". State "1" sets the
                                // comment type to "no", and any other value, for example "0", sets
                                // it to "yes".
                                String state = configResult.getData().getComment() != null ? configResult.getData().getComment().getState() : "1";
                                RippleApi.getInstance().setCommentType("1".equals(state) ? "no" : "yes");
                                configWelcome(configResult.getData().getWelcomePage());
                                if (configResult.getData().getLogo() != null) {
                                    SpManager.getInstance().setCommit("NEWS_TOP_LOGO_SHOW", configResult.getData().getLogo().getShow());
                                    SpManager.getInstance().setCommit("TOP_LOGO", configResult.getData().getLogo().getImgUrl());
                                }

                                if (configResult.getData().getShare() != null) {
                                    ConfigModel.ShareBean shareBean = configResult.getData().getShare();
                                    if (shareBean != null) {
                                        SpManager.getInstance().set("SHARE_TITLE_SWITCH", shareBean.getShareTitleSwitch());
                                        SpManager.getInstance().set("SHARE_TITLE", shareBean.getShareTitle());
                                        SpManager.getInstance().set("SHARE_DESC_SWITCH", shareBean.getShareDescSwitch());
                                        SpManager.getInstance().set("SHARE_DESC", shareBean.getShareDesc());
                                        SpManager.getInstance().set("SHARE_URL_SWITCH", shareBean.getShareUrlSwitch());
                                        SpManager.getInstance().set("SHARE_URL", shareBean.getShareUrl());
                                    }
                                }

                                // The base map is fetched only when its URL is non-empty.
                                if (!TextUtils.isEmpty(configResult.getData().getBaseMap())) {
                                    ImageBinder.loadGetDrawable(adImage.getContext(), configResult.getData().getBaseMap());
                                }
                            } else {
                                HandlerUtils.postDelay(runnable, 2000);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (destroyed) {
                                return;
                            }
                            adImage.setImageResource(R.drawable.welcome);
                            HandlerUtils.postDelay(runnable, 2000);
                        }
                    });
                } else {
                    adImage.setImageResource(R.drawable.welcome);
                    HandlerUtils.postDelay(runnable, 2000);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                Log.e("TAG", String.valueOf(e.getMessage()));
                e.printStackTrace();
                if (destroyed) {
                    return;
                }
                adImage.setImageResource(R.drawable.welcome);
                HandlerUtils.postDelay(runnable, 2000);
            }
        });

    }

    private void configWelcome(WelcomeModel welcomeModel) {
        // A missing welcome block falls back to the bundled image and a 2000 ms exit.
        if (welcomeModel == null) {
            adImage.setImageResource(R.drawable.welcome);
            HandlerUtils.postDelay(runnable, 2000);
            return;
        }
        String show = welcomeModel.getShow();
        // Skip is shown whenever a welcome block exists, even when show is not "1".
        skip.setVisibility(View.VISIBLE);
        if ("1".equals(show)) {
            String imgUrl = "";
            String linkUrl = "";
            List<WelcomeModel.ImgsBean> imgs = welcomeModel.getImgs();
            // Only the first image and link are used. With no images, imgUrl stays empty, so the
            // non-GIF branch binds an empty URL.
            if (imgs != null && imgs.size() > 0) {
                imgUrl = imgs.get(0).getImgUrl();
                linkUrl = imgs.get(0).getLink();
            }

            // GIFs are stretched with FIT_XY and loaded through the GIF binder; other images are
            // cropped to fill.
            if (!TextUtils.isEmpty(imgUrl) && UrlUtils.isGif(imgUrl)) {
                adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageBinder.bindGifFromNet(adImage, imgUrl, 0);
            } else {
                adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageBinder.bind(adImage, imgUrl, 0);
            }

            // A tap sends TYPE 0 and the link to HomeActivity, whose handleIntent opens the linked
            // article. Without a link, the image has no click listener.
            if (!TextUtils.isEmpty(linkUrl)) {
                final String finalLinkUrl = linkUrl;
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("TYPE", 0);
                        bundle.putString("LINK_URL", finalLinkUrl);
                        finishSelf(bundle);
                    }
                });
            }

            // displayTime is taken as seconds; for example, "3" schedules the exit after 3000 ms.
            int timer;
            try {
                timer = Integer.valueOf(welcomeModel.getDisplayTime());
            } catch (NumberFormatException ex) {
                timer = 2;
            }
            HandlerUtils.postDelay(runnable, timer * 1000);
        } else {
            adImage.setImageResource(R.drawable.welcome);
            HandlerUtils.postDelay(runnable, 2000);
        }
    }

    private void addListener() {
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf(null);
            }
        });
    }

    /**
     * One shared instance, so every schedule and the clear in onDestroy refer to the same
     * Runnable.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            finishSelf(null);
        }
    };

    /**
     * A null bundle launches HomeActivity without extras, which it treats as a plain start.
     */
    private void finishSelf(Bundle bundle) {
        HomeActivity.launch(this, bundle);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Removes any pending exit so the timer cannot launch HomeActivity again after this screen
        // is gone.
        HandlerUtils.clearRunnable(runnable);
    }
}
