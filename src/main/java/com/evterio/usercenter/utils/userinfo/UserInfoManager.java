/*
 * Static facade that reads and writes the current user's profile fields through the shared
 * SpManager singleton, one fixed string key per field. Each public save/get pair funnels into the
 * typed helpers at the bottom, which pass the key and a default straight to SpManager. Getters
 * return their default only while a key has never been written. clearUserInfo resets the profile
 * by writing blank values rather than removing keys.
 */
package com.evterio.usercenter.utils.userinfo;

import android.content.Context;
import android.support.annotation.Nullable;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;

public class UserInfoManager {
    private static Context sContext;
    /**
     * These key strings are what gets persisted; renaming one leaves values saved earlier
     * unreachable under the old name.
     */
    private static final String FONTSIZE = "FONTSIZE";
    private static final String PHONE = "PHONE";
    private static final String DESC = "DESC";
    private static final String QQLOGIN = "QQLOGIN";
    private static final String WXLOGIN = "WXLOGIN";
    private static final String SINALOGIN = "SINALOGIN";
    private static final String USERID = "USERID";
    private static final String HEADPIC = "HEADPIC";
    private static final String NICKNAME = "NICKNAME";
    private static final String BIRTHDAY = "BIRTHDAY";
    private static final String SEX = "SEX";
    private static final String IDENTITY = "IDENTITY";
    private static final String EMAIL = "EMAIL";
    private static final String ROLE = "ROLE";
    private static final String LEVEL = "LEVEL";
    private static final String CLUELEVEL = "CLUELEVEL";

    public static void init(Context context) {
        // Only the application context is kept, so the static field never holds onto the activity
        // or service passed in.
        sContext = context.getApplicationContext();
    }

    public static String getFontsize() {
        return getString(FONTSIZE, "");
    }

    public static void saveFontsize(String fontsize) {
        saveString(FONTSIZE, fontsize);
    }

    public static String getPhone() {
        return getString(PHONE, "");
    }

    public static void savePhone(String phone) {
        saveString(PHONE, phone);
    }

    public static String getDesc() {
        return getString(DESC, "");
    }

    public static void saveDesc(String desc) {
        saveString(DESC, desc);
    }

    /**
     * Holds one platform entry's raw JSON text as written by
     * SaveUserInfoUtils.saveThirdPlatformInfo; readers must parse it themselves.
     */
    public static void saveQQLoginInfo(String qqLoginInfo) {
        saveString(QQLOGIN, qqLoginInfo);
    }

    public static String getQQLoginInfo() {
        return getString(QQLOGIN, "");
    }

    public static void saveWXLoginInfo(String wxLoginInfo) {
        saveString(WXLOGIN, wxLoginInfo);
    }

    public static String getWXLoginInfo() {
        return getString(WXLOGIN, "");
    }

    public static void saveSinaLoginInfo(String sinaLoginInfo) {
        saveString(SINALOGIN, sinaLoginInfo);
    }

    public static String getSinaLoginInfo() {
        return getString(SINALOGIN, "");
    }


    public static String getUserId() {
        return getString(USERID, "");
    }

    public static void saveUserId(String userId) {
        saveString(USERID, userId);
    }

    public static String getHeadpic() {
        // Unlike the other string getters, an unset avatar falls back to the shared default URL
        // instead of an empty string.
        return getString(HEADPIC, OnAirConsts.defaultHeadUrl);
    }

    public static void saveHeadpic(String headpic) {
        saveString(HEADPIC, headpic);
    }

    public static String getNickName() {
        // An unset nickname reads back as the literal "123456", not an empty string.
        return getString(NICKNAME, "123456");
    }

    public static void saveNickName(String nickName) {
        saveString(NICKNAME, nickName);
    }

    public static String getBirthday() {
        return getString(BIRTHDAY, "");
    }

    public static void saveBirthday(String birthday) {
        saveString(BIRTHDAY, birthday);
    }

    public static String getSex() {
        return getString(SEX, "");
    }

    public static void saveSex(String sex) {
        saveString(SEX, sex);
    }

    public static int getIdentity() {
        // Identity is the one profile field kept as an int; it reads as 0 when unset and is reset
        // to 0 by clearUserInfo.
        return getInt(IDENTITY, 0);
    }

    public static void saveIdentity(int identity) {
        saveInt(IDENTITY, identity);
    }

    public static String getEmail() {
        return getString(EMAIL, "");
    }

    public static void saveEmail(String email) {
        saveString(EMAIL, email);
    }

    public static void saveRole(String role) {    //角色
        saveString(ROLE, role);
    }

    public static String getRole() {
        return getString(ROLE, "");
    }

    public static void saveLevel(String level) {    //等级
        saveString(LEVEL, level);
    }

    public static String getLevel() {
        return getString(LEVEL, "");
    }

    public static void saveClueLevel(String clueLevel) {    //线索等级
        saveString(CLUELEVEL, clueLevel);
    }

    public static String getClueLevel() {
        return getString(CLUELEVEL, "");
    }




    private static boolean getBoolean(String key, boolean defaultValue) {
        return SpManager.getInstance().get(key, defaultValue);
    }

    private static void saveBoolean(String key, boolean value) {
        SpManager.getInstance().set(key, value);
    }

    private static int getInt(String key, int defaultValue) {
        return SpManager.getInstance().get(key, defaultValue);
    }

    private static void saveInt(String key, int value) {
        SpManager.getInstance().set(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return SpManager.getInstance().get(key, defaultValue);
    }

    public static void saveLong(String key, long value) {
        SpManager.getInstance().set(key, value);
    }

    /**
     * Public, unlike the boolean and int helpers, so callers can read keys outside this class; the
     * default may be null.
     */
    public static String getString(String key, @Nullable String defaultValue) {
        return SpManager.getInstance().get(key, defaultValue);
    }

    public static void saveString(String key, @Nullable String value) {
        SpManager.getInstance().set(key, value);
    }

    /**
     * Writes blanks instead of deleting keys, so afterwards the getters return what was written,
     * not their defaults: getNickName gives "" rather than "123456", while the avatar is
     * explicitly set back to the default URL. Font size is not reset.
     */
    public static void clearUserInfo() {
        saveHeadpic(OnAirConsts.defaultHeadUrl);
        savePhone("");
        saveBirthday("");
        saveEmail("");
        saveNickName("");
        saveSex("");
        // Identity goes back to 0, matching getIdentity's unset value.
        saveIdentity(0);
        saveUserId("");
        saveQQLoginInfo("");
        saveWXLoginInfo("");
        saveSinaLoginInfo("");
        saveRole("");
        saveLevel("");
        saveClueLevel("");
        saveDesc("");
    }

}
