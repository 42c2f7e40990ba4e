/*
 * Response holder: code, message and a data object whose results list holds ResultsBean entries.
 * The getters and setters follow bean naming, so a bean-based JSON parser can map the keys code,
 * message, data and results.
 */
package com.evterio.tvandradio.model;

import java.util.List;

/**
 * 电台、电视台横向列表（queryLivePage）返回：{"code":0,"message":"","data":{"results":[...]}}
 */
public class TvHorListModel {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * results stays null until it is set, so check it before iterating.
         */
        private List<ResultsBean> results;

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        public static class ResultsBean {
        }
    }
}
