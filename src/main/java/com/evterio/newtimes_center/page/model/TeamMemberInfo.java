/*
 * Data holder for a team member: thumbnail, name and activity score, the score kept as a string.
 * WishTeamInfo also uses it for a team's responsible users.
 */
package com.evterio.newtimes_center.page.model;

/**
 * 团队成员
 */
public class TeamMemberInfo {

    private String thumbnail;
    private String name;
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

    public String getActivityScore() {
        return activityScore;
    }

    public void setActivityScore(String activityScore) {
        this.activityScore = activityScore;
    }
}
