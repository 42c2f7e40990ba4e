/*
 * Data holder for a volunteer team shown for joining: id, name, thumbnail, introduction, an int
 * join status and the responsible users. Plain getters and setters.
 */
package com.evterio.newtimes_center.page.model;

import java.util.List;

/**
 * 志愿团队：status -1 未加入，0 审核中，1 已加入
 */
public class WishTeamInfo {

    private String teamId;
    private String name;
    private String thumbnail;
    private String introduction;
    /**
     * An int, so a status that was never set reads as 0, the same as the class note's "under
     * review" code.
     */
    private int status;
    /**
     * Reuses TeamMemberInfo, unlike OrganizeInfo, which nests its own responsible-user bean; null
     * until set.
     */
    private List<TeamMemberInfo> responsibleUsers;

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<TeamMemberInfo> getResponsibleUsers() {
        return responsibleUsers;
    }

    public void setResponsibleUsers(List<TeamMemberInfo> responsibleUsers) {
        this.responsibleUsers = responsibleUsers;
    }
}
