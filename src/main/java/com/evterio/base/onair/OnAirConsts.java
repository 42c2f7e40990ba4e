/*
 * Holds app identifiers and builds request URLs on a server base. The base is taken from a system
 * property, falls back to a local default and always ends in a slash. Fields derived from server()
 * are fixed once when the class initializes, whereas server() and publicUrl() read the property on
 * every call.
 */
package com.evterio.base.onair;

/**
 * 后台地址与应用常量。
 * 后台地址是一项设置：系统属性 "onair.server"（以"/"结尾），未设置时指向本机的 8080 端口。
 */
public class OnAirConsts {
    public static final String SERVER_PROPERTY = "onair.server";
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    public static final String APP_NAME = "融媒新闻";
    public static final String APP_DIR = "xiyang";
    public static final String COMPANY_NAME = "融媒体中心";
    public static final String COMPANY_ID = "company001";
    public static final String PRODUCT_ID = "product001";
    public static final String APP_CODE = "xiyang";
    public static final String APP_CODE_HUIJU = "xiyang_huiju";
    public static final String FABU_CODE = "xiyang_fabu";
    public static final String SERVICE_CODE = "ugc";
    public static final String ACCESS_TOKEN = "TOKEN";
    public static final String APP_SECRECT = "xiyang_secret";
    /**
     * Not final: getCreateCatalogue reads its current value each time, so reassigning it changes
     * later URLs.
     */
    public static String UGC_USER_ID = "ugcuser001";

    public static final String YOUMENG_APP_ID = "umeng_app_id";
    public static final String BUGLY_APP_ID = "bugly_app_id";
    public static final String WECHAT_APP_ID = "wechat_app_id";
    public static final String WECHAT_APP_SECREAT = "wechat_app_secret";
    public static final String SINA_APP_ID = "sina_app_id";
    public static final String SINA_APP_SECREAT = "sina_app_secret";
    public static final String QQ_APP_ID = "qq_app_id";
    public static final String QQ_APP_SECREAT = "qq_app_secret";

    /**
     * Static initializers capture the base once at class load, so setting the property after this
     * class is first used does not change these six values.
     */
    public static final String PUBLIC = server();
    public static final String PUBLIC3 = server();
    public static final String COMMENT_HOST = server();
    public static final String LOGS_URL = server() + "logs/";
    public static final String DOWNLOAD_URL = server() + "api/upload/v1/uploadFile";
    public static final String defaultHeadUrl = server() + "files/default_head.png";

    public static String server() {
        String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        // Appends a trailing slash only when it is missing. Both forms of the base then yield the
        // same prefix, and the path fragments added below, which have no leading slash, join
        // correctly.
        return server.endsWith("/") ? server : server + "/";
    }

    public static String publicUrl() {
        return server();
    }

    public static String faBuAppCode() {
        return "?appCode=" + FABU_CODE;
    }

    public static String faBuAppCode(String companyId, String productId) {
        return "?appCode=" + FABU_CODE + "&companyId=" + companyId + "&productId=" + productId;
    }

    public static String appCode() {
        return "?appCode=" + APP_CODE;
    }

    public static String queryToBUerId(String companyId) {
        // The query starts with faBuAppCode's leading question mark, so further parameters follow
        // with ampersands; companyId is appended unencoded.
        return publicUrl() + "api/ugc/v1/queryToBUserId" + faBuAppCode() + "&companyId=" + companyId;
    }

    public static String getCreateCatalogue() {
        return PUBLIC3 + "api/ugc/v2/createCatalogue?appCode=" + APP_CODE_HUIJU
                + "&userId=" + UGC_USER_ID + "&serviceCode=" + SERVICE_CODE;
    }
}
