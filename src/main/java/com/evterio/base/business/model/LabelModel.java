/*
 * Holds one label record (its type, link, owning module, creator, company, creation time, order
 * and status) and carries it across Android components through a Parcel. writeToParcel writes a
 * fixed sequence of string, long and int values, and the protected Parcel constructor reads them
 * back in the same order. CREATOR connects that constructor to the platform. Further fields with
 * plain accessors sit alongside, together with three int service-type constants.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelModel implements Parcelable{

    private String labelType;
    private String labelUrl;
    private String moduleType;
    private String cuserId;
    private String _id;
    private String isDel;
    private String moduleId;
    private String appCode;
    private String moduleName;
    private String ctime;
    /**
     * Written with writeLong and read with readLong; reading it as an int would misalign every
     * value after it.
     */
    private long ctimeStamp;
    /**
     * Also a long on the wire, sitting right after ctimeStamp; together the two take the eleventh
     * and twelfth positions in the stream.
     */
    private long order;
    private String labelId;
    private String labelName;
    private String status_zh;
    private String companyId;
    /**
     * Set independently of the text form status_zh; nothing here derives one from the other.
     */
    private int status;
    private int position;//在列表中的位置

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int business_type;

    public int getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public long getCtimeStamp() {
        return ctimeStamp;
    }

    public void setCtimeStamp(long ctimeStamp) {
        this.ctimeStamp = ctimeStamp;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getStatus_zh() {
        return status_zh;
    }

    public void setStatus_zh(String status_zh) {
        this.status_zh = status_zh;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LabelModel() {
    }

    /**
     * Writes seventeen values: ten strings, two longs, four strings and one int, in declaration
     * order up to status.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.labelType);
        dest.writeString(this.labelUrl);
        dest.writeString(this.moduleType);
        dest.writeString(this.cuserId);
        dest.writeString(this._id);
        dest.writeString(this.isDel);
        dest.writeString(this.moduleId);
        dest.writeString(this.appCode);
        dest.writeString(this.moduleName);
        dest.writeString(this.ctime);
        dest.writeLong(this.ctimeStamp);
        dest.writeLong(this.order);
        dest.writeString(this.labelId);
        dest.writeString(this.labelName);
        dest.writeString(this.status_zh);
        dest.writeString(this.companyId);
        dest.writeInt(this.status);
    }

    /**
     * Reads the seventeen values back in write order; any value added to writeToParcel needs a
     * read at the same position and of the same type here.
     */
    protected LabelModel(Parcel in) {
        this.labelType = in.readString();
        this.labelUrl = in.readString();
        this.moduleType = in.readString();
        this.cuserId = in.readString();
        this._id = in.readString();
        this.isDel = in.readString();
        this.moduleId = in.readString();
        this.appCode = in.readString();
        this.moduleName = in.readString();
        this.ctime = in.readString();
        this.ctimeStamp = in.readLong();
        this.order = in.readLong();
        this.labelId = in.readString();
        this.labelName = in.readString();
        this.status_zh = in.readString();
        this.companyId = in.readString();
        this.status = in.readInt();
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls for
     * the platform to fill.
     */
    public static final Creator<LabelModel> CREATOR = new Creator<LabelModel>() {
        @Override
        public LabelModel createFromParcel(Parcel source) {
            return new LabelModel(source);
        }

        @Override
        public LabelModel[] newArray(int size) {
            return new LabelModel[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final int TYPE_SERVICE_BAOLIAO = 1;//爆料
    public static final int TYPE_SERVICE_ERSHOU = 2;//二手
    public static final int TYPE_SERVICE_LUKUANG = 3;//路况

    /**
     * Plain counters behind getters and setters; they start at 0.
     */
    private int pv;
    private int befollowNum;

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getBefollowNum() {
        return befollowNum;
    }

    public void setBefollowNum(int befollowNum) {
        this.befollowNum = befollowNum;
    }
}
