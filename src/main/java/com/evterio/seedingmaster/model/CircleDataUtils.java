/*
 * Holds three fixed String constants for the all, mine and search circle cases, plus a mutable
 * circle id and exit flag with plain accessors.
 */
package com.evterio.seedingmaster.model;

public class CircleDataUtils {

    public static final String ALL_CIRCLE = "全部圈子";
    public static final String MINE_CIRCLE = "我的圈子";
    public static final String SEARCH_CIRCLE = "搜索圈子";

    private String circleId;
    /**
     * This field defaults to false. Because the accessors are named isExitCircle and
     * setExitCircle, the bean property name is exitCircle.
     */
    private boolean isExitCircle;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public boolean isExitCircle() {
        return isExitCircle;
    }

    public void setExitCircle(boolean exitCircle) {
        isExitCircle = exitCircle;
    }
}
