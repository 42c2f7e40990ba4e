/*
 * One follow record of the current user (collection, browse history or followed master).
 * type tells which detail page opens it (CLOUDTYPE, LIVETYPE, VIDEO); select is the edit-mode
 * check state of the history list, focus and position are kept locally by the focus lists (a row
 * of a focus list is followed until the user unfollows it).
 */
package com.evterio.usercenter.model;

public class CollectionModel {
    private String _id;
    private String type;
    private String beFollowedId;
    private String beFollowedName;
    private String beFollowedType;
    private String thumbnail;
    private String author;
    private String source;
    private String ctime;
    private String fansId;
    private String companyId;
    private boolean select;
    private boolean focus = true;
    private int position;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBeFollowedId() {
        return beFollowedId;
    }

    public void setBeFollowedId(String beFollowedId) {
        this.beFollowedId = beFollowedId;
    }

    public String getBeFollowedName() {
        return beFollowedName;
    }

    public void setBeFollowedName(String beFollowedName) {
        this.beFollowedName = beFollowedName;
    }

    public String getBeFollowedType() {
        return beFollowedType;
    }

    public void setBeFollowedType(String beFollowedType) {
        this.beFollowedType = beFollowedType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getFansId() {
        return fansId;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
