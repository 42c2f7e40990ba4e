/*
 * Holds the string keys that name which user-profile field is being edited. Each value equals its
 * own field name. The fields are public and static but not final, so any code can reassign them.
 */
package com.evterio.usercenter.modify;

/**
 * 修改用户信息
 */

public class ModifyType {
    public static String MODIFYNICKNAME = "MODIFYNICKNAME";
    public static String MODIFYSEX = "MODIFYSEX";
    public static String MODIFYBIRTHDAY = "MODIFYBIRTHDAY";
    public static String USER_DESC = "USER_DESC";
    public static String MODIFYLOGINNAME = "MODIFYLOGINNAME";
    public static String MODIFYPHONE = "MODIFYPHONE";
    public static String MODIFYEMAIL = "MODIFYEMAIL";

}
