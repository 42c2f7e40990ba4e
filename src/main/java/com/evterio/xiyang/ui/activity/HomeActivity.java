/*
 * Hosts the main screen: a pager of fragments whose pages and bottom tabs are built from a menu
 * list fetched from the server, plus an audio play bar. onCreate reads an optional deep link from
 * the launch intent, builds the views and binds the play service. On first launch it then shows a
 * privacy dialog; otherwise it goes straight to the permission check. Permission results drive an
 * update check and a location lookup whose readable address is posted on the event bus. onDestroy
 * undoes the service binding and the download broadcast registration made along the way.
 */
package com.evterio.xiyang.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayer;

import com.amap.api.location.AMapLocation;
import com.evterio.base.RippleApi;
import com.evterio.base.business.event.UpdateLocationEvent;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.chat.IChat;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.onAirUpdateVersion;
import com.evterio.base.utils.update.DownloadApk;
import com.evterio.lingchuan.R;
import com.evterio.lingchuan.model.BottomMenusResult;
import com.evterio.lingchuan.network.Api;
import com.evterio.xiyang.ui.adapter.NewHomePagerAdapter;
import com.evterio.xiyang.ui.widget.HomeNewsAudioPlayLayout;
import com.evterio.xiyang.ui.widget.NoScrollViewPager;
import com.evterio.xiyang.ui.widget.TabView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    private NoScrollViewPager viewPager;
    private TabView tabView;
    private NewHomePagerAdapter homePagerAdapter;
    private HomeNewsAudioPlayLayout newPlayLayout;
    private LinearLayout emptyView;
    private RelativeLayout loadingView;
    /**
     * Kept in a field so onDestroy can unbind the same connection that bindPalyService bound.
     */
    private ServiceConnection mPlayServiceConnection;
    private UserPrivacyPolicyDialog userPrivacyPolicyDialog;
    private boolean mPermissionsReRequested;

    /**
     * Extras are copied only for a non-null bundle; SplashActivity passes null for a plain start
     * and a TYPE/LINK_URL bundle when its ad is tapped.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * If any of the four permissions is missing, all four are requested under code 2222, and the
     * answer arrives through onRequestPermissionsResult. If all are already held, update and the
     * location lookup run at once.
     */
    private void checkAllPermission() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            EasyPermissions.requestPermissions(this, "获取相关权限", 2222, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            update();
            getLocationStr();
        }
    }

    /**
     * Runs the version check and registers the download broadcast receiver, which onDestroy
     * unregisters.
     */
    private void update() {
        new onAirUpdateVersion(this).CheckUpdateVersion(false);
        DownloadApk.registerBroadcast(HomeActivity.this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fecore_activity_home);
        StatusBarUtil.darkMode(this);
        StatusBarUtil.immersive(this);
        handleIntent();
        initViews();
        bindPalyService();
        // The flag defaults to true, so the dialog shows until one of its buttons has been pressed
        // once.
        if (SpManager.getInstance().get("FIRST_OPEN", true)) {
            userPrivacyPolicyDialog = new UserPrivacyPolicyDialog(HomeActivity.this);
            // Both buttons clear FIRST_OPEN and go on to the permission check. The left one stores
            // the agreement as false and the right one as true.
            userPrivacyPolicyDialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpManager.getInstance().set("FIRST_OPEN", false);
                    SpManager.getInstance().set("USER_AGREEMENT_KEY", false);
                    userPrivacyPolicyDialog.dismiss();
                    checkAllPermission();
                }
            });
            userPrivacyPolicyDialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userPrivacyPolicyDialog.dismiss();
                    SpManager.getInstance().set("FIRST_OPEN", false);
                    SpManager.getInstance().set("USER_AGREEMENT_KEY", true);
                    checkAllPermission();
                }
            });
            userPrivacyPolicyDialog.show();
        } else {
            checkAllPermission();
        }
    }

    /**
     * TYPE defaults to -1 when absent, which means a plain launch with nothing to open. With a
     * non-empty LINK_URL, the value UtilsTools.decodeUrlInfo extracts for the "docid=" key is
     * passed as DOC_ID to the media news screen.
     */
    private void handleIntent() {
        int type = -1;
        String linkUrl = null;
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("TYPE", -1);
            linkUrl = intent.getStringExtra("LINK_URL");
        }
        if (type == -1) {
            return;
        }
        if (!TextUtils.isEmpty(linkUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("DOC_ID", UtilsTools.decodeUrlInfo(linkUrl, "docid="));
            Router.launchMediaNumNewsActivity(this, bundle, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The superclass writes into a fresh empty bundle instead of outState, so none of the
        // state it saves reaches outState.
        super.onSaveInstanceState(new Bundle());
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tabView = (TabView) findViewById(R.id.tabView);
        newPlayLayout = (HomeNewsAudioPlayLayout) findViewById(R.id.newPlayLayout);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        // The adapter starts without menus; pages appear only after queryBottomMenus succeeds and
        // calls setMenus and notifyDataSetChanged.
        homePagerAdapter = new NewHomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(homePagerAdapter);
        tabView.setViewPager(viewPager);
        // Both orientations are set to portrait, so full-screen video does not rotate the screen.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        queryBottomMenus();
        // The empty view doubles as a retry button that reruns the whole menu query.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryBottomMenus();
            }
        });
    }

    /**
     * Shows the loading view and hides the empty view before the request. Every outcome hides
     * loading. A null result, a non-zero code, or null or empty data shows the empty view, and so
     * does a network error.
     */
    private void queryBottomMenus() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        String url = Api.queryMenusBaseInfoByProductId();
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, null, new DefaultHttpCallback<BottomMenusResult>() {
            @Override
            public void handleResponse(BottomMenusResult result) {
                loadingView.setVisibility(View.GONE);
                if (result != null && result.getCode() == 0 && result.getData() != null
                        && result.getData().size() > 0) {
                    // The tab bar and the adapter receive the same list, so tab i and page i refer
                    // to the same menu.
                    tabView.setMenus(result.getData());
                    homePagerAdapter.setMenus(result.getData());
                    homePagerAdapter.notifyDataSetChanged();
                    // Gives the tab bar a 3dp shadow whose outline follows its background.
                    tabView.setElevation(DPUtils.dp2px(3.0f));
                    tabView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                    tabView.setTranslationZ(DPUtils.dp2px(3.0f));
                    viewPager.setCurrentItem(0);
                    // A limit of size - 1 keeps every page alive; for example, 5 menus give a
                    // limit of 4, so all 5 fragments stay created. With one menu the limit is 0,
                    // which ViewPager raises to its minimum of 1.
                    viewPager.setOffscreenPageLimit(result.getData().size() - 1);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the audio play bar so it can refresh itself.
        newPlayLayout.onResume();
    }


    @Override
    public void onBackPressed() {
        // When the video player handles the back press, nothing else happens. Otherwise the
        // launcher home screen is started instead of calling super, so this activity is not
        // finished.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        backToHome();
    }

    private void backToHome() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops all videos whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * BIND_AUTO_CREATE starts PlayService if it is not running; the connection then stores the
     * service in RippleApi.
     */
    private void bindPalyService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        bindService(intent, mPlayServiceConnection, BIND_AUTO_CREATE);
    }

    //设置service
    private class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder from PlayService is its PlayBinder; the service it returns is placed in
            // RippleApi.
            PlayService playService = ((PlayService.PlayBinder) service).getService();
            RippleApi.getInstance().setPlayService(playService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // perms holds only the granted permissions. If both location permissions are granted, the
        // lookup runs twice, once for each. A granted write permission triggers update.
        if (2222 == requestCode && perms != null && perms.size() > 0) {
            for (String p : perms) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(p)
                        || Manifest.permission.ACCESS_COARSE_LOCATION.equals(p)) {
                    getLocationStr();
                }
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)) {
                    update();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back into onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The first denied permission starts one new request under the same code, and this
        // happens only once per screen.
        if (2222 == requestCode && !mPermissionsReRequested && perms != null && perms.size() > 0) {
            mPermissionsReRequested = true;
            for (String p : perms) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(p)
                        || Manifest.permission.ACCESS_COARSE_LOCATION.equals(p)) {
                    EasyPermissions.requestPermissions(this, "获取位置权限", 2222,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                    break;
                }
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)) {
                    EasyPermissions.requestPermissions(this, "获取内存卡写入权限", 2222,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                }
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(p)) {
                    EasyPermissions.requestPermissions(this, "获取内存卡读取权限", 2222,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    break;
                }
            }
        }
    }

    public void getLocationStr() {
        LocationManager.getGDLocationInfo(this, new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation location) {
                if (location != null && location.getErrorCode() == 0) {
                    // When the province and city names are equal, only the city and district are
                    // joined; for province "A", city "A" and district "D" the result is "AD", and
                    // for province "P", city "C" and district "D" it is "PCD".
                    String locatinStr = location.getProvince().equals(location.getCity()) ? location.getCity() + location.getDistrict() : location.getProvince() + location.getCity() + location.getDistrict();
                    UpdateLocationEvent event = new UpdateLocationEvent();
                    event.locationAddress = locatinStr;
                    EventBus.getDefault().post(event);
                } else if (location != null && location.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                    ToastUtils.show("请先打开位置权限！");
                }
            }

            @Override
            public void onLocationFail(int errorCode) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the bind in onCreate, logs out of the chat service and unregisters the receiver
        // that update registered.
        unbindService(mPlayServiceConnection);
        IService.getService(IChat.class).loginOut();
        DownloadApk.unregisterBroadcast(HomeActivity.this);
    }
}
