/*
 * Holds empty loading-lifecycle hooks for subclasses to override, plus the Operate kinds and
 * OpParam, the value object describing one paging request or failure. Each OpParam factory fills
 * only the fields its case needs and leaves the rest at their defaults.
 */
package com.evterio.base.ui.page;

import com.evterio.base.model.FeedHead;

public class DataObserver {

    /**
     * No-op by default; override only the hooks that are needed.
     */
    protected void onLoadingStart(OpParam opParam) {

    }

    protected void onLoadingError(OpParam opParam) {

    }

    protected void onLoadingSuccess(OpParam opParam) {

    }

    protected void onLoadMore(boolean manual,String reason) {

    }

    protected void onRefresh(boolean manual,String reason) {

    }

    public enum Operate {
        /**
         * 追加历史
         */
        ADD,
        /**
         * 删除
         */
        REMOVE,
        /**
         * 重新加载
         */
        REFRESH,
    }

    /**
     * Mutable holder whose unset fields keep their defaults: position and count 0, manual false,
     * reason empty, e and feedHead null.
     */
    public static class OpParam {
        public Operate op;
        public int position = 0;
        public int count = 0;
        /**
         * DataProvider sends this as is_auto, "1" when true and "0" when false.
         */
        public boolean manual = false;
        public String reason = "";
        public Exception e;
        public FeedHead feedHead;

        /**
         * 追加历史
         */
        public static OpParam buildAddParam(FeedHead feedHead,int position,int count){
            OpParam param = new OpParam();
            param.op = Operate.ADD;
            param.position = position;
            param.count = count;
            param.feedHead = feedHead;
            return param;
        }

        /**
         * 刷新
         */
        public static OpParam buildRefreshParam(FeedHead feedHead,int count){
            OpParam param = new OpParam();
            param.op = Operate.REFRESH;
            param.count = count;
            param.feedHead = feedHead;
            return param;
        }

        /**
         * Only op and position are set; count, manual and reason stay at their defaults.
         */
        public static OpParam buildRemoveParam(int position){
            OpParam param = new OpParam();
            param.op = Operate.REMOVE;
            param.position = position;
            return param;
        }


        /**
         * Used to start a request; DataProvider reads manual and reason only when op is REFRESH.
         */
        public static OpParam buildOpParam(Operate op,boolean manual,String reason){
            OpParam param = new OpParam();
            param.op = op;
            param.manual = manual;
            param.reason = reason;
            return  param;
        }

        /**
         * Carries the failed operation and its exception, with every other field at its default.
         */
        public static OpParam buildErrorParam(Operate op,Exception exception){
            OpParam param = new OpParam();
            param.op = op;
            param.e = exception;
            return param;
        }

    }
}
