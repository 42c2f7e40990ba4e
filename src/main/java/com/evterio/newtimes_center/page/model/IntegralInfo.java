/*
 * Data holder for one ranking row: avatar thumbnail, name, team id and two scores.
 * RankingPresenterImpl delivers lists of these to the ranking view. Both scores are strings, so
 * numeric comparison or sorting needs parsing first.
 */
package com.evterio.newtimes_center.page.model;

/**
 * 排行榜条目：团队按 score，个人按 activityScore
 */
public class IntegralInfo {

    private String thumbnail;
    private String name;
    private String teamId;
    /**
     * Team score, per the class note; individual rows use activityScore instead.
     */
    private String score;
    private String activityScore;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getActivityScore() {
        return activityScore;
    }

    public void setActivityScore(String activityScore) {
        this.activityScore = activityScore;
    }
}
