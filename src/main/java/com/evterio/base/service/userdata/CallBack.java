/*
 * Single boolean callback through which IUserData.querySpeakStatus reports its result.
 */
package com.evterio.base.service.userdata;

/**
 * @desc:rn callback
 **/
public interface CallBack {

    void status(boolean status);
}
