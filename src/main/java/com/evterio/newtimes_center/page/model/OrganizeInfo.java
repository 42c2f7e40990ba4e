/*
 * Data holder for the user's organization entry: an int membership status and the team it refers
 * to. The nested TeamBean carries the team id, name, thumbnail, member count and responsible
 * users, and each responsible user in turn holds only a name. All plain getters and setters; the
 * ints start at 0 and the objects and lists start null.
 */
package com.evterio.newtimes_center.page.model;

import java.util.List;

/**
 * 我的组织：status 1 已加入，其他为待审核
 */
public class OrganizeInfo {

    /**
     * An int, so an object whose status was never set reads as 0, which the class note counts as
     * pending.
     */
    private int status;
    /**
     * May be null; check it before reading any team fields.
     */
    private TeamBean team;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TeamBean getTeam() {
        return team;
    }

    public void setTeam(TeamBean team) {
        this.team = team;
    }

    /**
     * 组织（团队）
     */
    public static class TeamBean {

        private String teamId;
        private String name;
        private String thumbnail;
        /**
         * Member count, 0 when never set.
         */
        private int number;
        /**
         * Null until set; each entry holds only a name.
         */
        private List<ResponsibleUsersBean> responsibleUsers;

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

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public List<ResponsibleUsersBean> getResponsibleUsers() {
            return responsibleUsers;
        }

        public void setResponsibleUsers(List<ResponsibleUsersBean> responsibleUsers) {
            this.responsibleUsers = responsibleUsers;
        }

        /**
         * 负责人
         */
        public static class ResponsibleUsersBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
