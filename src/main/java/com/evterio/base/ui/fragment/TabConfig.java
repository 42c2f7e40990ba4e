/*
 * Holds a per-module list of tab models and keeps it in step with a remote configuration. init
 * uses the JSON cached in SharedPreferences under a module-specific key when checkValid accepts
 * it, otherwise it parses the bundled asset file; it builds tabs from the result and then fires a
 * GET for the network copy. The network response is posted to the Handler created in init, so the
 * md5 comparison, the cache write, the rebuild and the Listener callback all run on the thread
 * that called init. Position lookups go through getTabDetail and fall back to an empty string, -1
 * or false when it yields nothing.
 */
package com.evterio.base.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evterio.base.RippleApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.Model;
import com.evterio.base.model.TabDetail;
import com.evterio.base.model.TabResponse;
import com.evterio.base.utils.DP;
import com.evterio.base.utils.IOUtils;

import java.util.ArrayList;
import java.util.List;

public class TabConfig {
    /**
     * One preferences file serves all modules; each module's JSON is stored under KEY_TABS plus
     * the module name, e.g. key_tabs_home for module home.
     */
    private static final String PREF_NAME = "pref_tab_config";
    private static final String KEY_TABS = "key_tabs_";

    private Handler handler;
    private Listener listener;
    private String defaultKey = "false";
    private String addRedNetTab = "true";
    private String canLoadTabKey = "canLoadTab";
    private String LoadTabUrlkey = "LoadTabUrl";
    private String module;

    /**
     * Compared with the md5 of each network response; a match means the server sent the
     * configuration already in use, and the response is dropped.
     */
    private String md5;
    /**
     * Starts empty, so getCount is 0 until tabs are built.
     */
    private List<Model> tabs = new ArrayList<>();

    /**
     * module must be set before getTabPrefs, since it forms the preference key. new Handler()
     * binds to the calling thread's Looper, so init must run on a thread that has one.
     */
    public void init(String module, String netUrl, String defaultFile) {
        this.module = module;
        handler = new Handler();
        TabResponse local = getTabPrefs();
        TabResponse tabModels =  checkValid(local) ? local : getTabDefault(defaultFile);
        buildTabs(tabModels);
        // The request is asynchronous; the local tabs are already in place, and any newer
        // configuration arrives later through processRequest.
        requestNetConfig(netUrl);
    }

    /**
     * Cache-only variant with no asset fallback and no network request, so the tabs come only from
     * what an earlier init saved for this module.
     */
    public void initChannel(String module) {
        this.module = module;
        handler = new Handler();
        TabResponse tabModels = getTabPrefs();
        buildTabs(tabModels);
    }

    private void requestNetConfig(String url) {
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, null, new DefaultHttpCallback<TabResponse>() {
            @Override
            public void handleResponse(TabResponse tabModels) {
                processRequest(tabModels);
            }
            @Override
            public void onResponseError(Throwable e) {
                // Failures are only logged; the tabs built from cache or asset stay in use.
                DP.e(e.getMessage());
            }
        });
    }

    public int getCount() {
        return tabs != null ? tabs.size() : 0;
    }

    private Model getTabModel(int index) {
        if (index >= 0 && index < getCount()) {
            return tabs.get(index);
        }
        return null;
    }

    public List<Model> getTabs() {
        return tabs;
    }

    public String getId(int position) {
        TabDetail model = getTabDetail(position);
        return model != null ? model.id : "";
    }

    public String getUrl(int position) {
        TabDetail model = getTabDetail(position);
        return model != null ? model.url : "";
    }

    public String getName(int position) {
        TabDetail model = getTabDetail(position);
        return model != null ? model.name : "";
    }

    /**
     * Linear scan that skips entries with a null or empty id, so an empty id never matches; -1
     * means no position matched.
     */
    public int getIndexById(String id) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            TabDetail model = getTabDetail(i);
            if (model != null && !TextUtils.isEmpty(model.id) && model.id.equals(id)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Reads an asset as text through the app context from RippleApi; any failure, such as a
     * missing file, is printed and yields an empty string.
     */
    private static String getFromAssets(String fileName) {
        try {
            return IOUtils.readString(
                    RippleApi.getInstance().getContext().getResources().getAssets().open(fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Any parse failure is printed and swallowed, leaving null as the result.
     */
    private static TabResponse getTabDefault(String defaultFile) {
        TabResponse model = null;
        try {
            model = JSON.parseObject(getFromAssets(defaultFile), TabResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    private static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads back what saveTabModelPrefs stored for this module; only JSONException is caught, so
     * malformed cached text also leaves null.
     */
    private TabResponse getTabPrefs() {
        String strJson = getPreference(RippleApi.getInstance().getContext())
                .getString(KEY_TABS + module, null);

        TabResponse model = null;
        try {
            model = JSON.parseObject(strJson, TabResponse.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * apply() writes asynchronously; the stored JSON is what the next init or initChannel for this
     * module reads.
     */
    private void saveTabModelPrefs(TabResponse model) {
        SharedPreferences settings = getPreference(RippleApi.getInstance().getContext());
        if (settings == null) {
            return;
        }

        String strJson = JSON.toJSONString(model);
        settings.edit().putString(KEY_TABS + module, strJson).apply();
    }

    private void processRequest(final TabResponse newTabResponse) {
        // Posting moves the work from the HTTP callback onto the Handler's thread, where buildTabs
        // and the listener also run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (newTabResponse == null || !checkValid(newTabResponse)) {
                    return;
                }

                // A response with a null md5 is never skipped by this check.
                if (newTabResponse.md5 != null && newTabResponse.md5.equals(md5)) {
                    return;
                }

                // Saving comes before rebuilding, so the cache holds the same configuration the UI
                // is about to show.
                saveTabModelPrefs(newTabResponse);
                buildTabs(newTabResponse);
                notifyDataChanged();
            }
        });
    }

    private void buildTabs(TabResponse tabResponse) {
    }

    private static boolean checkValid(TabResponse tabResponse) {
        return true;
    }

    private void notifyDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    public void removeListener() {
        listener = null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * True only when the tab's is_recommend is exactly the string "1"; any other value, an empty
     * one or a missing detail gives false.
     */
    public boolean isRecommendTab(int position) {
        TabDetail model = getTabDetail(position);
        if (model != null && !TextUtils.isEmpty(model.is_recommend)) {
            return  model.is_recommend.equals("1");
        } else {
            return false;
        }
    }

    private TabDetail getTabDetail(int position) {
        return null;
    }

    /**
     * Fired after a network configuration has replaced the tabs; TabPagerAdapter uses it to
     * refresh the pager.
     */
    public interface Listener {
        void onDataChanged();
    }
}
