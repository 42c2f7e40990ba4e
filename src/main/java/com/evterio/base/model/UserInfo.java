/*
 * Concrete envelope whose data payload is the nested DataBean, so a converter can parse the user
 * response into code, message and a typed profile in one step. DataBean holds the current name,
 * thumbnail and description next to a second set of fields prefixed with check, plus an int
 * checkState. Every field is written through a plain setter with no checks.
 */
package com.evterio.base.model;

/**
 * 用户信息接口返回：{code, message, data:{用户资料与审核中的资料}}
 */
public class UserInfo extends BaseBodyDataModel<UserInfo.DataBean> {

    /**
     * Static nested so a JSON mapper can create it without an outer UserInfo instance. Its
     * accessors follow bean naming, so _id is exposed through get_id and set_id.
     */
    public static class DataBean {
        /**
         * The field and its accessors keep the underscore, so the bean property is named _id.
         */
        private String _id;
        private String name;
        private String thumbnail;
        private String sex;
        private String phone;
        private String email;
        private String birthday;
        private String userDesc;
        /**
         * identity and checkState are ints and stay 0 when the response omits them; the class
         * gives their values no names.
         */
        private int identity;
        private int checkState;
        /**
         * The check fields mirror thumbnail, name and userDesc; nothing here copies one set into
         * the other.
         */
        private String checkThumbnail;
        private String checkName;
        private String checkUserDesc;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getUserDesc() {
            return userDesc;
        }

        public void setUserDesc(String userDesc) {
            this.userDesc = userDesc;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public int getCheckState() {
            return checkState;
        }

        public void setCheckState(int checkState) {
            this.checkState = checkState;
        }

        public String getCheckThumbnail() {
            return checkThumbnail;
        }

        public void setCheckThumbnail(String checkThumbnail) {
            this.checkThumbnail = checkThumbnail;
        }

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }

        public String getCheckUserDesc() {
            return checkUserDesc;
        }

        public void setCheckUserDesc(String checkUserDesc) {
            this.checkUserDesc = checkUserDesc;
        }
    }
}
