/*
 * Holds URL query parameter names, a fixed type pair, a user clue level value and the account type
 * string for the super administrator.
 */
package com.evterio.base.constants;

/**
 * 系统静态常量定义
 */
public class AppContants {

    /**
     * Already in name=value form, unlike the other URL constants, which hold only a parameter
     * name.
     */
    public static final String URL_PARAM_TYPE = "type=sjzx";

    public static final String URL_PARAM_COMPANY_ID = "companyId";

    public static final String URL_PARAM_COMPANY_NAME = "companyName";

    public static final String URL_PARAM_SOURCE_ID = "sourceId";

    public static final String URL_PARAM_PRODUCT_ID = "productId";

    public static final String USER_CLUE_LEVEL = "0";

    //超级管理员账号类型
    public static final String ADMIN_USER = "admin";


}
