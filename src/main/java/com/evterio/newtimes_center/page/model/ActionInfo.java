/*
 * Data holder for one activity in the recruit list and in "my activities", with a getter and
 * setter per field and two nested beans for the cover and the recruit settings.
 * RecruitPersonsAdapter reads the cover url, name, address, start time, curNum, rewardConfig num
 * and status to fill a row. Every object field starts null and the int fields start at 0 until a
 * setter runs.
 */
package com.evterio.newtimes_center.page.model;

/**
 * 活动信息（活动招募列表、我的活动）
 */
public class ActionInfo {

    private String activityId;
    private String companyId;
    private String name;
    private String address;
    private String startTime;
    /**
     * RecruitPersonsAdapter treats "end" as finished and any other value, null included, as still
     * recruiting.
     */
    private String status;
    private String activityLink;
    /**
     * Kept as an int, unlike the string status above.
     */
    private int applyStatus;
    /**
     * Number already signed up; the adapter shows it capped at rewardConfig num.
     */
    private int curNum;
    /**
     * Points and duration are kept as strings, so any arithmetic needs parsing first.
     */
    private String integral;
    private String duration;
    /**
     * May be null; the adapter checks it before reading the url.
     */
    private CoverBean cover;
    /**
     * A null value is shown by the adapter as a capacity of 0.
     */
    private RewardConfigBean rewardConfig;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActivityLink() {
        return activityLink;
    }

    public void setActivityLink(String activityLink) {
        this.activityLink = activityLink;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getCurNum() {
        return curNum;
    }

    public void setCurNum(int curNum) {
        this.curNum = curNum;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public CoverBean getCover() {
        return cover;
    }

    public void setCover(CoverBean cover) {
        this.cover = cover;
    }

    public RewardConfigBean getRewardConfig() {
        return rewardConfig;
    }

    public void setRewardConfig(RewardConfigBean rewardConfig) {
        this.rewardConfig = rewardConfig;
    }

    /**
     * 封面
     */
    public static class CoverBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * 招募配置：num 为招募人数
     */
    public static class RewardConfigBean {

        /**
         * With 0, the adapter row reads "0/0" whatever curNum holds, since the count is capped at
         * num.
         */
        private int num;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
