/*
 * Sends view-count, like and statistic requests to a remote service and reports each outcome
 * through the caller's callback. Every public method builds either a query-parameter map or a JSON
 * body, fires an asynchronous GET or POST through DefaultHttpManager, then parses the reply text
 * with fastjson, where a "code" of 0 means success. Like handling is chained: checkSupport always
 * continues into querySupportCount, and the add and cancel methods call addOneCount after the
 * server accepts them. The count passed to addOneCount (1, -2, -1 or -3) decides both the "num"
 * parameter sent and which success callback fires. The class keeps no fields, so everything a
 * reply handler needs travels in the final parameters its anonymous callback captures.
 */
package com.evterio.lingchuan.service.pv;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.CommentsCountCallback;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.lingchuan.network.Api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless, so one instance can serve many concurrent requests; each request's context lives only
 * in its own callback object.
 */
public class InteractImpl implements IInteract {
    /**
     * Records one view of pvInfo with a GET to the addPv endpoint and hands the server's returned
     * count to callback.onSuccess. A parse failure or non-zero code sends the raw body to onError,
     * and a transport failure sends the throwable's message.
     */
    @Override
    public void addPv(PvInfo pvInfo, final PvCallback callback) {
        String url = Api.addPv();
        Map<String, String> msgKVs = new HashMap<>();
        msgKVs.put("beCountId", pvInfo.id);
        try {
            // The name is URL-encoded as UTF-8 before it goes into the map; every Java platform
            // must support UTF-8, so the empty-string fallback in the catch block is not expected
            // to run.
            msgKVs.put("beCountName", URLEncoder.encode(pvInfo.name, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            msgKVs.put("beCountName", "");
        }
        msgKVs.put("fingerprint", ApplicationUtils.getImei(RippleApi.getInstance().getContext()));
        msgKVs.put("type", pvInfo.type);
        // The token parameter is the fixed literal "TOKEN", not a value taken from user data.
        msgKVs.put("token", "TOKEN");
        try {
            // The nickname is read from the IUserData service when the request is built, so it
            // reflects that service's state at call time rather than anything stored in pvInfo.
            msgKVs.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            msgKVs.put("userName", "");
        }
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, msgKVs, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "/addPv" + s);
                // fastjson returns null for empty text, and the null check sends that case down
                // the same error path as a non-zero code.
                JSONObject dataObj = JSON.parseObject(s);
                if (dataObj != null && dataObj.getInteger("code") == 0) {
                    // A successful reply must nest the total under data.num; for example
                    // {"code":0,"data":{"num":12}} ends in onSuccess(12).
                    int dataNum = dataObj.getJSONObject("data").getInteger("num");
                    if (callback != null) {
                        callback.onSuccess(dataNum);
                    }
                } else if (callback != null) {
                    callback.onError(s);
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A transport error with a null throwable is dropped, so in that case the caller
                // receives no callback for the request.
                if (callback != null && throwable != null) {
                    callback.onError(throwable.getMessage());
                }

            }
        });
    }

    /**
     * Does the same as addPv against the addPvNew endpoint, and also sends pvInfo.userId; reply
     * handling, including the "/addPv" log prefix, is identical.
     */
    @Override
    public void addPvNew(PvInfo pvInfo, final PvCallback callback) {
        String url = Api.addPvNew();
        Map<String, String> msgKVs = new HashMap<>();
        msgKVs.put("beCountId", pvInfo.id);
        msgKVs.put("userId", pvInfo.userId);
        try {
            msgKVs.put("beCountName", URLEncoder.encode(pvInfo.name, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            msgKVs.put("beCountName", "");
        }
        msgKVs.put("fingerprint", ApplicationUtils.getImei(RippleApi.getInstance().getContext()));
        msgKVs.put("type", pvInfo.type);
        msgKVs.put("token", "TOKEN");
        try {
            msgKVs.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            msgKVs.put("userName", "");
        }
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, msgKVs, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "/addPv" + s);
                JSONObject dataObj = JSON.parseObject(s);
                if (dataObj != null && dataObj.getInteger("code") == 0) {
                    int dataNum = dataObj.getJSONObject("data").getInteger("num");
                    if (callback != null) {
                        callback.onSuccess(dataNum);
                    }
                } else if (callback != null) {
                    callback.onError(s);
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (callback != null && throwable != null) {
                    callback.onError(throwable.getMessage());
                }

            }
        });
    }

    /**
     * Asks the like service whether id is already liked, then passes the result on to
     * querySupportCount instead of reporting it directly. The caller therefore gets the liked flag
     * and the total together in one supportStatus call. Every reply and error path here continues
     * to the count query.
     */
    @Override
    public void checkSupport(final String id, final SupportCallback supportCallback) {
        String url = CommonApi.checkLike();
        JSONObject object = new JSONObject();
        // The JSON body carries the shared access token and the current wall-clock time in
        // milliseconds alongside the liked id.
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("beLikeId", id);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {

                Log.d("TAG", "--data:" + s);
                JSONObject resObj = JSON.parseObject(s);
                if (resObj == null) {
                    querySupportCount(false, id, supportCallback);
                } else {
                    boolean isCheck = false;
                    // Comparing through Integer.valueOf(0).equals treats a missing "code" (null)
                    // as failure without an unboxing exception.
                    if (Integer.valueOf(0).equals(resObj.getInteger("code"))) {
                        JSONObject dataObj = resObj.getJSONObject("data");
                        // The flag is read only when data is present and holds checkFlag;
                        // otherwise isCheck stays false, so {"code":0,"data":{}} counts as not
                        // liked.
                        if (dataObj != null && dataObj.containsKey("checkFlag")) {
                            isCheck = dataObj.getBooleanValue("checkFlag");
                        }
                    }
                    querySupportCount(isCheck, id, supportCallback);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A failed check still fetches the total, reporting the flag as false rather than
                // surfacing an error.
                querySupportCount(false, id, supportCallback);
            }
        });
    }

    /**
     * Fetches the like total for beCountId with a GET and calls supportStatus with checkFlag
     * passed through unchanged. An unparsable body, a non-zero code or a transport error reports a
     * total of 0.
     */
    private void querySupportCount(final boolean checkFlag, String beCountId, final SupportCallback supportCallback) {
        String url = CommonApi.querySupportNum();
        Map<String, String> msgKVs = new HashMap<>();
        msgKVs.put("token", "Token");
        msgKVs.put("beCountId", beCountId);
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, msgKVs, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "--data:" + s);
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject == null) {
                    if (supportCallback != null)
                        supportCallback.supportStatus(checkFlag, 0);
                } else {
                    if (jsonObject.getInteger("code") == 0) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // When code is 0 but data has no "num" key, no supportStatus call is made,
                        // so the caller gets nothing for that request.
                        if (dataObj.containsKey("num")) {
                            int num = dataObj.getInteger("num");
                            if (supportCallback != null)
                                supportCallback.supportStatus(checkFlag, num);
                        }
                    } else if (supportCallback != null) {
                        supportCallback.supportStatus(checkFlag, 0);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (supportCallback != null)
                    supportCallback.supportStatus(checkFlag, 0);
            }
        });
    }

    /**
     * Posts a new like with the id, the encoded name and the type. On success it calls addOneCount
     * with count 1, which sends num "1" plus sid and ends in addSupportSuccess. Every failure here
     * reports failed(true), the same value addOneCount uses for add failures.
     */
    @Override
    public void addSupport(final SupportInfo supportInfo, final SupportCallback supportCallback) {
        String url = CommonApi.addLike();
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("beLikeId", supportInfo.id);
        try {
            // The name is URL-encoded even though it travels inside a JSON body, which matches how
            // names are sent in the query-string requests.
            object.put("beLikeName", URLEncoder.encode(supportInfo.name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            object.put("beLikeName", "");
        }
        object.put("beLikeType", supportInfo.type);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "--data:" + s);
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject == null) {
                    if (supportCallback != null) {
                        supportCallback.failed(true);
                    }
                } else {
                    if (jsonObject.getInteger("code") == 0) {
                        //添加成功 调用点赞统计服务
                        addOneCount(supportInfo, 1, supportCallback);
                    } else {
                        if (supportCallback != null) {
                            supportCallback.failed(true);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (supportCallback != null) {
                    supportCallback.failed(true);
                }

            }
        });
    }

    /**
     * Does the same as addSupport against the addLikeNew endpoint. On success it calls addOneCount
     * with -2, which sends num "0", omits sid, and still ends in addSupportSuccess.
     */
    @Override
    public void addSupportNew(final SupportInfo supportInfo, final SupportCallback supportCallback) {
        String url = CommonApi.addLikeNew();
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("beLikeId", supportInfo.id);
        try {
            object.put("beLikeName", URLEncoder.encode(supportInfo.name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            object.put("beLikeName", "");
        }
        object.put("beLikeType", supportInfo.type);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "--data:" + s);
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject == null) {
                    if (supportCallback != null) {
                        supportCallback.failed(true);
                    }
                } else {
                    // An accepted like is counted through addOneCount with -2, so its success or
                    // failure callback comes from that second request.
                    if (jsonObject.getInteger("code") == 0) {
                        //添加成功 调用点赞统计服务
                        addOneCount(supportInfo, -2, supportCallback);
                    } else {
                        if (supportCallback != null) {
                            supportCallback.failed(true);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (supportCallback != null) {
                    supportCallback.failed(true);
                }

            }
        });
    }

    /**
     * Posts a cancel for supportInfo.id only. On success it calls addOneCount with -1, which sends
     * num "-1" and ends in cancelSupportSuccess. Failures here report failed(false), marking them
     * as cancel failures.
     */
    @Override
    public void cancelSupport(final SupportInfo supportInfo, final SupportCallback supportCallback) {
        String url = CommonApi.cancelLike();
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("beLikeId", supportInfo.id);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "--data:" + s);
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject == null) {
                    if (supportCallback != null)
                        supportCallback.failed(false);
                } else {
                    if (jsonObject.getInteger("code") == 0) {
                        //取消成功 调用点赞统计服务
                        addOneCount(supportInfo, -1, supportCallback);
                    } else {
                        if (supportCallback != null)
                            supportCallback.failed(false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (supportCallback != null)
                    supportCallback.failed(false);
            }
        });
    }

    /**
     * Does the same as cancelSupport against the cancelLikeNew endpoint. On success it calls
     * addOneCount with -3, which sends num "0" and ends in cancelSupportSuccess.
     */
    @Override
    public void cancelSupportNew(final SupportInfo supportInfo, final SupportCallback supportCallback) {
        String url = CommonApi.cancelLikeNew();
        JSONObject object = new JSONObject();
        object.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        object.put("timeStamp", System.currentTimeMillis());
        object.put("beLikeId", supportInfo.id);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "--data:" + s);
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject == null) {
                    if (supportCallback != null)
                        supportCallback.failed(false);
                } else {
                    if (jsonObject.getInteger("code") == 0) {
                        //取消成功 调用点赞统计服务
                        addOneCount(supportInfo, -3, supportCallback);
                    } else {
                        if (supportCallback != null)
                            supportCallback.failed(false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (supportCallback != null)
                    supportCallback.failed(false);
            }
        });
    }

    /**
     * Sends a statistic update with a GET to the addCount endpoint and reports the new total. The
     * count argument picks both the num parameter and the callback: 1 gives num "1" with sid and
     * addSupportSuccess; -1 gives num "-1" and cancelSupportSuccess; -2 gives num "0" and
     * addSupportSuccess; -3 gives num "0" and cancelSupportSuccess. Callbacks fire only when
     * supportInfo.ACTION equals 1; for any other value the request is still sent, but the caller
     * hears nothing.
     */
    @Override
    public void addOneCount(final SupportInfo supportInfo, final int count, final SupportCallback supportCallback) {
        String url = CommonApi.addCount();
        Map<String, String> msgkv = new HashMap<>();
        try {
            msgkv.put("userName", URLEncoder.encode(IService.getService(IUserData.class).getNickName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            msgkv.put("userName", "");
        }
        msgkv.put("beCountId", supportInfo.id);
        try {
            msgkv.put("beCountName", URLEncoder.encode(supportInfo.name, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            msgkv.put("beCountName", "");
        }
        msgkv.put("type", supportInfo.type);
        msgkv.put("token", "TOKEN");
        // Counts below -1 (-2 and -3) send "0" instead of their own value; any other count is sent
        // as decimal text, so 1 becomes "1" and -1 becomes "-1".
        if (count < -1) {
            msgkv.put("num", "0");
        } else {
            msgkv.put("num", count + "");
        }
        msgkv.put("countType", supportInfo.countType);
        // Only count 1, the value addSupport passes, adds the sid parameter.
        if (count == 1) {
            msgkv.put("sid", supportInfo.sid);
        }
        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, msgkv, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "--data:" + s);
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject == null) {
                    // The boolean is true for the adding counts (1 and -2) and false for the
                    // cancelling counts (-1 and -3), which matches what the add and cancel methods
                    // pass to failed on their own errors.
                    if (supportInfo.ACTION == 1) {
                        if (supportCallback != null)
                            supportCallback.failed(count == 1 || count == -2);
                    }
                } else {
                    if (jsonObject.getInteger("code") == 0) {
                        // num is the updated total returned by the server, passed straight to the
                        // success callback.
                        int num = jsonObject.getJSONObject("data").getInteger("num");
                        if (supportInfo.ACTION == 1) {
                            // With code 0, a count outside 1, -1, -2 and -3 matches no branch, so
                            // no callback fires.
                            if (count == -1) {//取消点赞成功
                                if (supportCallback != null)
                                    supportCallback.cancelSupportSuccess(num);
                            } else if (count == 1) {//添加点赞成功
                                if (supportCallback != null)
                                    supportCallback.addSupportSuccess(num);
                            } else if (count == -2) {//取拍
                                if (supportCallback != null)
                                    supportCallback.addSupportSuccess(num);
                            } else if (count == -3) {//已拍取消
                                if (supportCallback != null)
                                    supportCallback.cancelSupportSuccess(num);
                            }
                        }
                    } else if (supportInfo.ACTION == 1) {
                        // A non-zero code follows the same failure rule as an unparsable body, and
                        // it too applies only when ACTION is 1.
                        if (supportCallback != null)
                            supportCallback.failed(count == 1 || count == -2);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A transport error is reported the same way as a failed reply, with true for
                // adding counts and false for cancelling ones.
                if (supportInfo.ACTION == 1) {
                    if (supportCallback != null)
                        supportCallback.failed(count == 1 || count == -2);
                }
            }
        });
    }

    /**
     * Fetches the statistic total for supportInfo.id under its countType with a GET. It reports 0
     * through allCommentsCount when the body cannot be parsed, the code is non-zero or the request
     * fails, so callers see a number rather than an error.
     */
    @Override
    public void queryCommentsCount(final SupportInfo supportInfo, final CommentsCountCallback commentsCountCallback) {
        String url = CommonApi.queryStatisticNum();
        Map<String, String> msgKVs = new HashMap<>();
        msgKVs.put("beCountId", supportInfo.id);
        msgKVs.put("countType", supportInfo.countType);
        msgKVs.put("token", "TOKEN");

        DefaultHttpManager.getInstance().callForStringData(HttpConsts.HTTP_GET, url, msgKVs, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "--data:" + s);
                JSONObject object = JSON.parseObject(s);
                if (object == null) {
                    if (commentsCountCallback != null)
                        commentsCountCallback.allCommentsCount(0);
                } else {
                    if (object.getInteger("code") == 0) {
                        // A reply such as {"code":0,"data":{"num":5}} ends in allCommentsCount(5).
                        int num = object.getJSONObject("data").getInteger("num");
                        if (commentsCountCallback != null) {
                            commentsCountCallback.allCommentsCount(num);
                        }
                    } else {
                        if (commentsCountCallback != null)
                            commentsCountCallback.allCommentsCount(0);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (commentsCountCallback != null)
                    commentsCountCallback.allCommentsCount(0);
            }
        });
    }
}
