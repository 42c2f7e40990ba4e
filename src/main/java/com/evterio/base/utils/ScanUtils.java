/*
 * Keeps a persisted, comma-separated list of viewed article ids that is cleared once its stored
 * expiry passes. init must run first: it loads or resets the list and expiry, and addScan appends
 * to the buffer init creates. isScan tolerates a missing init by treating the list as empty.
 */
package com.evterio.base.utils;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;

public class ScanUtils {


    private static class ScanUtilsHolder {
        public static final ScanUtils ourInstance = new ScanUtils();
    }

    public static ScanUtils getInstance() {
        return ScanUtils.ScanUtilsHolder.ourInstance;
    }


    private StringBuilder sb;


    private ScanUtils() {

    }

    public void init() {
        long nowTime = System.currentTimeMillis();
        // saved value is the moment the current scan list expires
        long saveTime = SpManager.getInstance().get("NEW_LAST_SCAN_TIME_KEY", 0L);
        boolean isNewActionDay = nowTime > saveTime;
        sb = new StringBuilder();
        if (!isNewActionDay) {
            String temp = SpManager.getInstance().get("NEW_SCAN_IDS_KEY");
            sb.append(temp);
        } else {
            SpManager.getInstance().set("NEW_SCAN_IDS_KEY", "");
            // Sets the next expiry 86,400,000 ms (24 hours) after the reset.
            SpManager.getInstance().set("NEW_LAST_SCAN_TIME_KEY", nowTime + 1000 * 60 * 1440);
        }
    }


    public void addScan(String articleId) {
        sb.append(articleId).append(",");
        SpManager.getInstance().set("NEW_SCAN_IDS_KEY", sb.toString());
    }


    public boolean isScan(String articleId) {
        if (TextUtils.isEmpty(articleId)) {
            return false;
        }
        if (sb == null) {
            sb = new StringBuilder();
        }
        // The leading comma lets the first id match, and the surrounding commas force whole-id
        // matches: "12" does not match inside "112,".
        return ("," + sb.toString()).contains("," + articleId + ",");
    }

}
