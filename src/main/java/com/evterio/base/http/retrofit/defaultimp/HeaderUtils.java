/*
 * Builds the three signing headers for a request from its parameters and a millisecond time.
 * Parameters are first copied into a TreeMap so they are joined in ascending key order, whatever
 * the order of the caller's map. The time and OnAirConsts.APP_SECRECT are then appended, and the
 * result is passed to MD5.Md5.
 */
package com.evterio.base.http.retrofit.defaultimp;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.MD5;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名头
 * sign = md5( 按 key 升序的 "k1=v1&k2=v2" + "&timestamp=" + time + "&secret=" + APP_SECRECT )
 * 头部：appCode、timestamp、sign
 */
public class HeaderUtils {

    /**
     * 生成签名头
     *
     * @param params 参与签名的参数，可为 null
     * @param time   时间戳（毫秒）
     */
    public static Map<String, String> buildSignHeader(Map<String, String> params, long time) throws Exception {
        // Null keys are dropped and null values become empty strings, so {b=null, a=1} with time 5
        // gives "a=1&b=&timestamp=5&secret=" followed by the secret.
        TreeMap<String, String> sorted = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null) {
                    sorted.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // With no parameters the separator is skipped, so the string starts directly with
        // "timestamp=".
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append("timestamp=").append(time).append("&secret=").append(OnAirConsts.APP_SECRECT);
        Map<String, String> header = new HashMap<>();
        header.put("appCode", OnAirConsts.APP_CODE);
        header.put("timestamp", String.valueOf(time));
        header.put("sign", MD5.Md5(sb.toString()));
        return header;
    }
}
