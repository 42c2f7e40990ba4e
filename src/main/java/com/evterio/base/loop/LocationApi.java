/*
 * Builds the endpoint for posting the device position from fixed constants and the logged-in
 * user's id, looked up on each call.
 */
package com.evterio.base.loop;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

public class LocationApi {

    public static String getLocation() {
        return OnAirConsts.LOGS_URL + OnAirConsts.COMPANY_ID + "/ytlPhone/" +
                IService.getService(IUserData.class).getUserId() + "/66fd73c84e353224410c0b6/v1/api/position/reseivePosition/";
    }

}
