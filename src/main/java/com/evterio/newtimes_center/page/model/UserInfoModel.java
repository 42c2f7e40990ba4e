/*
 * Data holder for the volunteer's own profile: a volunteer flag and a list of per-center
 * statistics. Each StatisticInfoBean pairs a companyId with an int score and int joined hours.
 * Plain getters and setters throughout.
 */
package com.evterio.newtimes_center.page.model;

import java.util.List;

/**
 * 志愿者个人信息：isVolunteer 为 "yes" 时是志愿者，statisticInfo 为各中心的积分与服务时长
 */
public class UserInfoModel {

    /**
     * A string flag, so callers compare it with "yes" using equals; null and any other value do
     * not match.
     */
    private String isVolunteer;
    /**
     * One entry per center; a center's numbers are found by scanning for a matching companyId. The
     * list is null until set.
     */
    private List<StatisticInfoBean> statisticInfo;

    public String getIsVolunteer() {
        return isVolunteer;
    }

    public void setIsVolunteer(String isVolunteer) {
        this.isVolunteer = isVolunteer;
    }

    public List<StatisticInfoBean> getStatisticInfo() {
        return statisticInfo;
    }

    public void setStatisticInfo(List<StatisticInfoBean> statisticInfo) {
        this.statisticInfo = statisticInfo;
    }

    /**
     * 某中心的统计
     */
    public static class StatisticInfoBean {

        private String companyId;
        /**
         * Ints, so missing values read as 0.
         */
        private int score;
        private int joinHours;

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getJoinHours() {
            return joinHours;
        }

        public void setJoinHours(int joinHours) {
            this.joinHours = joinHours;
        }
    }
}
