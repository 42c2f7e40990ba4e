/*
 * Builds the endpoint URL strings for the UGC network calls, with no state of its own. Each static
 * method joins a host taken from OnAirConsts with an API path and a query suffix. Methods that
 * take an appName check for "culture". In that case they read the company and product ids stored
 * in SpManager under the NEW_TIMES_CENTER keys, so each call reflects the latest stored values.
 * Any other app name falls back to the defaults in OnAirConsts.
 */
package com.evterio.ugc.network;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;

public class Api {

    public static String getCreateCatalogue(String appName) {
        // The constant-first equals also sends a null appName down the default path. Ids missing
        // from SpManager come back as empty strings, giving parameters such as
        // "&companyId=&userId=...".
        if ("culture".equals(appName)) {
            String comanyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID","");
            String productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID","");
            // The culture branch builds the full query itself on the PUBLIC3 host, with the HUIJU
            // app code, the UGC user id and the service code.
            return OnAirConsts.PUBLIC3+ "api/ugc/v2/createCatalogue?appCode=" + OnAirConsts.APP_CODE_HUIJU
                    + "&companyId=" + comanyId
                    + "&userId=" + OnAirConsts.UGC_USER_ID
                    + "&productId=" + productId
                    + "&serviceCode=" + OnAirConsts.SERVICE_CODE;
        }
        // Every other app name gets the URL prebuilt by OnAirConsts.
        return OnAirConsts.getCreateCatalogue();
    }

    public static String createAppPost() {
        String url = OnAirConsts.publicUrl()+"api/xy/app/v1/createAppPost" + OnAirConsts.faBuAppCode();

        return url;
    }

    public static String queryToBUerId(String appName) {

        // Stays empty unless appName is "culture", so other apps pass an empty comanyId to
        // OnAirConsts.queryToBUerId.
        String comanyId = "";
        if ("culture".equals(appName)) {
            comanyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID","");
        }
        String url = OnAirConsts.queryToBUerId(comanyId);



        return url;
    }


    public static String querySupportNumBatch() {

        // Unlike its siblings, this one uses COMMENT_HOST instead of publicUrl().
        String url = OnAirConsts.COMMENT_HOST + "api/statistic/v1/querySupportNumBatch" + OnAirConsts.faBuAppCode();

        return url;
    }



    public static String createActions() {
        String url = OnAirConsts.publicUrl()+"api/xy/fb/v1/createActions" + OnAirConsts.faBuAppCode();

        return url;
    }

    public static String queryByUserIdUGC() {
        String url = OnAirConsts.publicUrl()+"api/xy/toc/v1/queryByUserIdUGC" + OnAirConsts.faBuAppCode();

        return url;
    }

    public static String queryCatalogueById() {
        String url =   OnAirConsts.publicUrl()+"api/ugc/catalogue/v1/queryCatalogueById" + OnAirConsts.faBuAppCode();

        return url;
    }


    public static String queryContentList(String appName) {

        if ("culture".equals(appName)) {
            String comanyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID","");
            String productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID","");
            // For culture, the stored ids go to the two-argument faBuAppCode overload instead of
            // the no-argument one used below.
            return OnAirConsts.publicUrl()+"api/xy/toc/v1/queryContentList"+OnAirConsts.faBuAppCode(comanyId,productId);
        }
        String url =OnAirConsts.publicUrl()+"api/xy/toc/v1/queryContentList"+OnAirConsts.faBuAppCode();

        return url;

    }
}
