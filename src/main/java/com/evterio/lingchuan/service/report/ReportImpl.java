/*
 * Sends a user report to the report endpoint, and first looks up the circle's company id when the
 * report names a circle. startReport strips bracket-and-quote wrapping from circleId and calls
 * getCircleDetails, which posts that id to the circle lookup endpoint and copies any returned
 * companyId onto the same ReportInfo. Whether the lookup succeeds or fails, it then calls
 * uploadReport, which posts contentId, contentType, desc and type as a JSON body. The upload's
 * result is not passed back to the caller.
 */
package com.evterio.lingchuan.service.report;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.lingchuan.network.Api;
import com.evterio.seedingmaster.model.CircleDetails;

/**
 * 举报实现
 */
public class ReportImpl implements IReport {

    @Override
    public void startReport(final ReportInfo info) {
        if (!TextUtils.isEmpty(info.circleId)) {
            // The text is a one-element JSON string array, so ["42"] becomes 42; an id without
            // that wrapping passes through unchanged.
            String circleId = info.circleId.replace("[\"", "").replace("\"]", "");
            getCircleDetails(info, circleId);
        } else {
            uploadReport(info);
        }
    }

    /**
     * 向上传接口上传举报信息
     * @param info
     */
    private void uploadReport(ReportInfo info) {
        String url = Api.createReport();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("contentId", info.contentId);
        jsonObject.put("contentType", info.contentType);
        jsonObject.put("desc", info.desc);
        jsonObject.put("type", info.type);
        // Both callbacks are empty, so a failed upload is neither retried nor shown to the user.
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url,
                jsonObject.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String object) {
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                    }
                });
    }

    /**
     * 根据圈子的id，获得圈子的companyId
     * @param info
     * @param circleId
     */
    public void getCircleDetails(final ReportInfo info, String circleId) {

        String url = com.evterio.seedingmaster.network.Api.getCircleById();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", circleId);
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String object) {
                CircleDetails circleDetails = JSON.parseObject(object, CircleDetails.class);
                // A body that fastjson cannot map, or that has no data part, leaves info.companyId
                // as it was, and the upload still goes ahead.
                if (circleDetails != null && circleDetails.getData() != null) {
                    info.companyId = circleDetails.getData().getCompanyId();
                }
                uploadReport(info);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // A failed lookup still sends the report, just without a fetched companyId.
                uploadReport(info);
            }
        });
    }
}
