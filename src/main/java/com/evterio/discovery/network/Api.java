/*
 * Builds the endpoint URLs used by the discovery screens. Every method joins a base host, a fixed
 * path and the value of OnAirConsts.faBuAppCode(). The string is computed on each call, not
 * cached, so a change in those values is picked up by the next request.
 */
package com.evterio.discovery.network;

import com.evterio.base.onair.OnAirConsts;

public class Api {

    /**
     * 查询模块列表
     */
    public static String queryAppModule4page(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppModule4page" + OnAirConsts.faBuAppCode();

    }

    public static String queryAppLabelById(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppLabelById" + OnAirConsts.faBuAppCode();
    }

    public static String queryPost4page(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryPost4page" + OnAirConsts.faBuAppCode();
    }

    public static String queryModuleLabel4Page(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryModuleLabel4Page" + OnAirConsts.faBuAppCode();
    }

    public static String queryAppModuleById(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppModuleById" + OnAirConsts.faBuAppCode();
    }

    //查询是否加入机构
    public static String queryJoinStatus(){
        // Although named for join status, this returns the queryFansAuthority path under the fans
        // API, the same family as applyFansAuthority below.
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/queryFansAuthority" + OnAirConsts.faBuAppCode();
    }

    //申请加入机构
    public static String applyFansAuthority(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/applyFansAuthority" + OnAirConsts.faBuAppCode();
    }

    public static String queryPostByPostId(){
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryPostByPostId" + OnAirConsts.faBuAppCode();
    }

    public static String queryFansAuthority4page(){
        return OnAirConsts.publicUrl() + "api/xy/fans/v1/queryFansAuthority4page" + OnAirConsts.faBuAppCode();
    }

    public static String querySupportNumBatch(){
        // Unlike the other URLs, this one starts from OnAirConsts.COMMENT_HOST and supplies its
        // own leading slash before the path.
        return  OnAirConsts.COMMENT_HOST+"/api/statistic/v1/querySupportNumBatch" + OnAirConsts.faBuAppCode();
    }

}
