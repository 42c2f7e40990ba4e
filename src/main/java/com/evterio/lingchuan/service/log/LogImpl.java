/*
 * Sends user-activity statistics (views, shares, logins, comments, likes, saves, follows and
 * recommendations) to the server as GET requests through DefaultHttpManager. Each method logs its
 * input and copies fields of a StatisticsInfo, or the invite code, into a query-parameter map,
 * URL-encoding the free-text fields as UTF-8. It then passes that map, with a URL from Api, to the
 * HTTP manager. The callbacks only write the outcome to the log, so callers get no result and
 * failed reports are not retried. The login and recommend reports take the name from the IUserData
 * service's nickname instead of from the info object.
 */
package com.evterio.lingchuan.service.log;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.lingchuan.network.Api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields; every call builds its own parameter map and callback.
 */
public class LogImpl implements ILog {

    /**
     * 浏览日志上报<br/>
     * beCountName：文章标题<br/>
     * fingerprint：手机设备唯一识别码<br/>
     * @param info
     */
    @Override
    public void addActionLogByPv(StatisticsInfo info) {
        // Logcat receives the raw, unencoded values, including title and userName.
        Log.d("cdvcloudlog", "浏览日志上报： docId" + info.docId
                + ", source: " + info.source
                + ", userId: " + info.userId
                + ", docType: " + info.docType
                + ", docCompanyId: " + info.docCompanyId
                + ", title:" + info.title
                + ", userName:" + info.userName
                + ", pageId:" + info.pageId
                + ", type:" + info.type);
        // The view URL depends on info.docType, which is passed to the Api method; docType is not
        // also added as a parameter here, unlike in the comment, like and save reports.
        String url = Api.addActionLogByPv(info.docType);
        Map<String, String> map = new HashMap<>();
        map.put("docId", info.docId);
        // URLEncoder.encode throws a NullPointerException for a null title, and it is not caught
        // here. UTF-8 is supported on every Java platform, so the empty-string fallback is not
        // reached in practice. Example: the title "a b&c" is sent as "a+b%26c".
        try {
            map.put("beCountName",URLEncoder.encode(info.title, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("beCountName", "");
        }
        // fingerprint is whatever ApplicationUtils.getImei returns for the context held by
        // RippleApi.
        map.put("fingerprint", ApplicationUtils.getImei(RippleApi.getInstance().getContext()));
        // type and source are copied without encoding.
        map.put("type",info.type);
        map.put("token","TOKEN");
        map.put("source", info.source);
        // userName goes through the same encoding and fallback as beCountName.
        try{
            map.put("userName",URLEncoder.encode(info.userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("userName", "");
        }
        // docUserId, pageId and docCompanyId are also copied without encoding; a null value goes
        // into the HashMap as null.
        map.put("docUserId", info.docUserId);
        map.put("pageId", info.pageId);
        map.put("docCompanyId", info.docCompanyId);
        // watchSource is fixed at "0" and is sent only by this view report.
        map.put("watchSource", "0");
        // Only the base URL is logged; the query parameters are not part of this line.
        Log.d("http", "url: " + url);
        // The outcome reaches only this callback, which logs it; nothing is returned to the
        // caller.
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Integer.valueOf(0).equals treats a body without a code field as a failure
                // instead of unboxing null, and a parse result of null also counts as failure.
                if (jsonObject != null && Integer.valueOf(0).equals(jsonObject.getInteger("code"))) {
                    Log.d("cdvcloudlog", "浏览日志上报成功");
                } else  {
                    Log.d("cdvcloudlog", "浏览日志上报失败: " + response);
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                // Transport and conversion errors end here and are only logged, so the report is
                // dropped.
                Log.d("cdvcloudlog", "浏览日志上报失败: " + throwable.getMessage());
            }
        });
    }
    /**
     * 分享日志上报<br/>
     * beCountName：文章标题<br/>
     * fingerprint：手机设备唯一识别码<br/>
     * @param info
     */
    @Override
    public void addActionLogByShare(StatisticsInfo info) {
        Log.d("cdvcloudlog", "分享日志上报： docId" + info.docId
                + ", source: " + info.source
                + ", userId: " + info.userId
                + ", docType: " + info.docType
                + ", docCompanyId: " + info.docCompanyId
                + ", title:" + info.title
                + ", userName:" + info.userName
                + ", pageId:" + info.pageId
                + ", type:" + info.type
                + ", shareChannel:" + info.shareChannel);
        // As in the view report, the URL comes from info.docType, and the parameters match that
        // report except that shareChannel replaces watchSource.
        String url = Api.addActionLogByShare(info.docType);
        // A new map on each call, so concurrent reports never share parameters.
        Map<String, String> map = new HashMap<>();
        map.put("docId", info.docId);
        try {
            map.put("beCountName",URLEncoder.encode(info.title, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("beCountName", "");
        }
        map.put("fingerprint", ApplicationUtils.getImei(RippleApi.getInstance().getContext()));
        map.put("type",info.type);
        // token and fingerprint are sent the same way as in the view report.
        map.put("token","TOKEN");
        map.put("source", info.source);
        try{
            map.put("userName",URLEncoder.encode(info.userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("userName", "");
        }
        map.put("docUserId", info.docUserId);
        map.put("pageId", info.pageId);
        map.put("docCompanyId", info.docCompanyId);
        // shareChannel is passed as is, without URL encoding.
        map.put("shareChannel", info.shareChannel);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                // Success means a parsed object whose code is 0; any other body is logged in full
                // with the failure message, which helps tell an unparsable body from a nonzero
                // code.
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "分享日志上报成功");
                } else  {
                    Log.d("cdvcloudlog", "分享日志上报失败: " + response);
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                Log.d("cdvcloudlog", "分享日志上报失败: " + throwable.getMessage());
            }
        });
    }

    /**
     * 登录日志上报<br/>
     * provice:省份<br/>
     * city:市<br/>
     * district:区<br/>
     * userName:当前用户昵称<br/>
     * @param info
     */
    @Override
    public void addActionLogByLogin(StatisticsInfo info) {
        Log.d("cdvcloudlog", "登录日志上报： provice:" + info.provice
                + ", city: " + info.city
                + ", district: " + info.district);
        // The login URL takes no argument; only provice, city and district are read from info,
        // plus the current nickname.
        String url = Api.addActionLogByLogin();
        Map<String, String> map = new HashMap<>();
        try {
            // The nickname must be non-null, because URLEncoder.encode rejects null with a
            // NullPointerException that escapes this method.
            map.put("userName",URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("userName", "");
        }
        try {
            // Each location field is encoded in its own try and must be non-null for the same
            // reason as the nickname.
            map.put("provice",URLEncoder.encode(info.provice, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("provice", "");
        }
        try {
            map.put("city",URLEncoder.encode(info.city, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                map.put("city", "");
        }
        try {
            map.put("district",URLEncoder.encode(info.district, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("district", "");
        }

        // Unlike the other reports, this one uses callForStringData and checks no code field, so
        // any response that arrives is logged as success with its raw text.
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, map,new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("cdvcloudlog", "登录日志上报成功: "+response);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.d("cdvcloudlog", "登录日志上报失败: " + throwable.getMessage());
            }
        });
    }

    /**
     * 评论日志上报<br/>
     * @param info
     */
    @Override
    public void addActionLogByComment(StatisticsInfo info) {
        // The comment, like and save reports share one shape: a fixed URL from Api, docType sent
        // as a parameter, and no title, fingerprint, token or type.
        String url = Api.addActionLogByComment();
        Log.d("cdvcloudlog", "评论日志上报： docId" + info.docId
                + ", source: " + info.source
                + ", userId: " + info.userId
                + ", docType: " + info.docType
                + ", docCompanyId: " + info.docCompanyId
                + ", title:" + info.title
                + ", userName:" + info.userName
                + ", pageId:" + info.pageId
                + ", type:" + info.type);
        Map<String, String> map = new HashMap<>();
        // docId and source are copied unencoded, while userName gets the same UTF-8 encoding and
        // fallback as in the view report.
        map.put("docId", info.docId);
        map.put("source", info.source);
        try {
            map.put("userName", URLEncoder.encode(info.userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("userName", "");
        }
        map.put("docUserId", info.docUserId);
        map.put("pageId", info.pageId);
        map.put("docCompanyId", info.docCompanyId);
        map.put("docType", info.docType);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "评论日志上报成功");
                } else  {
                    Log.d("cdvcloudlog", "评论日志上报失败: " + response);
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                Log.d("cdvcloudlog", "评论日志上报失败: " + throwable.getMessage());
            }
        });
    }

    /**
     * 点赞日志上报<br/>
     * @param info
     */
    @Override
    public void addActionLogByLike(StatisticsInfo info) {
        // Same parameters as the comment report; only the Api URL differs.
        String url = Api.addActionLogByLike();
        Log.d("cdvcloudlog", "点赞日志上报： docId" + info.docId
                + ", source: " + info.source
                + ", userId: " + info.userId
                + ", docType: " + info.docType
                + ", docCompanyId: " + info.docCompanyId
                + ", title:" + info.title
                + ", userName:" + info.userName
                + ", pageId:" + info.pageId
                + ", type:" + info.type);
        Map<String, String> map = new HashMap<>();
        map.put("docId", info.docId);
        map.put("source", info.source);
        try {
            map.put("userName", URLEncoder.encode(info.userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("userName", "");
        }
        map.put("docUserId", info.docUserId);
        map.put("pageId", info.pageId);
        map.put("docCompanyId", info.docCompanyId);
        map.put("docType", info.docType);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "点赞日志上报成功");
                } else  {
                    Log.d("cdvcloudlog", "点赞日志上报失败: " + response);
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                Log.d("cdvcloudlog", "点赞日志上报失败: " + throwable.getMessage());
            }
        });
    }

    /**
     * 收藏日志上报<br/>
     * @param info
     */
    @Override
    public void addActionLogByKeep(StatisticsInfo info) {
        // Same parameters as the comment and like reports, sent to the URL from
        // Api.addActionLogByKeep.
        String url = Api.addActionLogByKeep();
        Log.d("cdvcloudlog", "收藏日志上报： docId" + info.docId
                + ", source: " + info.source
                + ", userId: " + info.userId
                + ", docType: " + info.docType
                + ", docCompanyId: " + info.docCompanyId
                + ", title:" + info.title
                + ", userName:" + info.userName
                + ", pageId:" + info.pageId
                + ", type:" + info.type);
        Map<String, String> map = new HashMap<>();
        map.put("docId", info.docId);
        map.put("source", info.source);
        try {
            map.put("userName", URLEncoder.encode(info.userName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("userName", "");
        }
        map.put("docUserId", info.docUserId);
        map.put("pageId", info.pageId);
        map.put("docCompanyId", info.docCompanyId);
        map.put("docType", info.docType);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "收藏日志上报成功");
                } else  {
                    Log.d("cdvcloudlog", "收藏日志上报失败: " + response);
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                Log.d("cdvcloudlog", "收藏日志上报失败: " + throwable.getMessage());
            }
        });
    }

    /**
     * 关注粉丝日志上报<br/>
     * userName 字段取自 info.title<br/>
     * @param info
     */
    @Override
    public void addActionLogByAttention(StatisticsInfo info) {
        Log.d("cdvcloudlog", "关注粉丝日志上报： userName" + info.userName
                + ", source: " + info.source
                + ", pageId: " + info.pageId
                + ", beAttentionCompanyId: " + info.beAttentionCompanyId
                + ", beAttentionFansId: " + info.beAttentionFansId);
        // Sends beAttentionCompanyId and beAttentionFansId unencoded, plus source and pageId; no
        // docId or docType is sent.
        String url = Api.addActionLogByAttention();
        Map<String, String> map = new HashMap<>();
        // info.title must be non-null here, since it is the value that gets encoded.
        try {
            map.put("userName", URLEncoder.encode(info.title, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("userName", "");
        }
        map.put("source", info.source);
        map.put("pageId", info.pageId);
        map.put("beAttentionCompanyId", info.beAttentionCompanyId);
        map.put("beAttentionFansId", info.beAttentionFansId);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "关注粉丝日志上报成功");
                } else  {
                    Log.d("cdvcloudlog", "关注粉丝日志上报失败: " + response);
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                Log.d("cdvcloudlog", "关注粉丝日志上报失败: " + throwable.getMessage());
            }
        });
    }

    /**
     * 推荐粉丝日志上报，userName 取当前用户昵称<br/>
     * @param inviteCode
     */
    @Override
    public void addActionLogByRecommend(String inviteCode) {
        Log.d("cdvcloudlog", "推荐粉丝日志上报： inviteCode" + inviteCode);
        // The only input is inviteCode, passed unencoded; userName is the current nickname from
        // IUserData, as in the login report, so it must be non-null.
        String url = Api.addActionLogByRecommend();
        Map<String, String> map = new HashMap<>();
        try {
            map.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            map.put("userName", "");
        }
        map.put("inviteCode", inviteCode);
        Log.d("http", "url: " + url);
        DefaultHttpManager.getInstance().callForJsonData(HttpConsts.HTTP_GET, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                    Log.d("cdvcloudlog", "推荐粉丝日志上报成功");
                } else  {
                    Log.d("cdvcloudlog", "推荐粉丝日志上报失败: " + response);
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                Log.d("cdvcloudlog", "推荐粉丝日志上报失败: " + throwable.getMessage());
            }
        });
    }

}
