/*
 * Holds one item as bound from JSON and as passed between Android components through a Parcel.
 * Most fields are strings with getter and setter pairs, and _id is tied to the JSON key _id
 * through fastjson's JSONField on both accessors. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them. label, specialList and isPlay are not written, so an item
 * rebuilt from a Parcel has null lists and isPlay false.
 */
package com.evterio.tvandradio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TvItemModel implements Parcelable {
    private String name;
    private String _id;
    private String introduce;
    /**
     * isDel, isDefault, isChoise and isShow are strings, not booleans, so any test on them
     * compares text.
     */
    private String isDel;
    private String isDefault;
    private String ctime;
    private String isChoise;
    private String isShow;
    private String productId;
    private String thumbUrl;
    private int style;
    private String serviceCode;
    private String companyId;
    private String radioUrl;
    private String audioUrl;
    private String uuserId;
    private String videoUrl;
    private String utime;
    private String appCode;
    private long order;
    /**
     * label and specialList are set only by JSON binding or the setters; both Parcel methods skip
     * them.
     */
    private List<LabelBean> label;
    private List<SpecialListBean> specialList;
    private String typeName;
    /**
     * Set by TvListAdapter.updatePlayItem to mark the playing row; it is not part of the parcel.
     */
    private boolean isPlay;

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument one, so this keeps
     * plain and reflective construction possible.
     */
    public TvItemModel() {

    }


    /**
     * Reads in the same order writeToParcel writes: strings, then order as a long after isDel, and
     * style as an int after introduce. A field added to one method must go in the same place in
     * the other, or every later read gets the wrong value.
     */
    protected TvItemModel(Parcel in) {
        _id = in.readString();
        productId = in.readString();
        serviceCode = in.readString();
        appCode = in.readString();
        isShow = in.readString();
        audioUrl = in.readString();
        companyId = in.readString();
        isDefault = in.readString();
        videoUrl = in.readString();
        name = in.readString();
        ctime = in.readString();
        thumbUrl = in.readString();
        isDel = in.readString();
        order = in.readLong();
        utime = in.readString();
        introduce = in.readString();
        style = in.readInt();
        uuserId = in.readString();
        isChoise = in.readString();
        radioUrl = in.readString();
        typeName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild items and arrays of items from a
     * Parcel.
     */
    public static final Creator<TvItemModel> CREATOR = new Creator<TvItemModel>() {
        @Override
        public TvItemModel createFromParcel(Parcel in) {
            return new TvItemModel(in);
        }

        @Override
        public TvItemModel[] newArray(int size) {
            return new TvItemModel[size];
        }
    };

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    /**
     * Pins the JSON key to _id for both reading and writing, rather than leaving it to be derived
     * from the accessor name.
     */
    @JSONField(name = "_id")
    public String get_id() {
        return _id;
    }

    @JSONField(name = "_id")
    public void set_id(String _id) {
        this._id = _id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getUuserId() {
        return uuserId;
    }

    public void setUuserId(String uuserId) {
        this.uuserId = uuserId;
    }

    public String getIsChoise() {
        return isChoise;
    }

    public void setIsChoise(String isChoise) {
        this.isChoise = isChoise;
    }

    public List<SpecialListBean> getSpecialList() {
        return specialList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show in the item.
     */
    public void setSpecialList(List<SpecialListBean> special) {
        this.specialList = special;
    }

    /**
     * Null when no label list was bound or set, including for every item rebuilt from a Parcel.
     */
    public List<LabelBean> getLabel() {
        return label;
    }

    public void setLabel(List<LabelBean> labels) {
        this.label = labels;
    }


    /**
     * One entry of the label list; a plain bean that is not included in the parcel.
     */
    public static class LabelBean {

        private String labelId;
        private String labelName;
        private String labelUrl;

        public String getLabelUrl() {
            return labelUrl;
        }

        public void setLabelUrl(String labelUrl) {
            this.labelUrl = labelUrl;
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
    }

    /**
     * One entry of specialList; a plain bean of string fields that is not included in the parcel
     * either.
     */
    public static class SpecialListBean {

        private String ztid;
        private String ztctime;
        private String zth5type;
        private String zth5url;
        private String zturl;
        private String ztremart;
        private String ztname;
        private String zturln;

        public String getZtname() {
            return ztname;
        }

        public void setZtname(String ztname) {
            this.ztname = ztname;
        }

        public String getZturln() {
            return zturln;
        }

        public void setZturln(String zturln) {
            this.zturln = zturln;
        }

        public String getZtctime() {
            return ztctime;
        }

        public void setZtctime(String ztctime) {
            this.ztctime = ztctime;
        }

        public String getZth5url() {
            return zth5url;
        }

        public void setZth5url(String zth5url) {
            this.zth5url = zth5url;
        }

        public String getZturl() {
            return zturl;
        }

        public void setZturl(String zturl) {
            this.zturl = zturl;
        }

        public String getZth5type() {
            return zth5type;
        }

        public void setZth5type(String zth5type) {
            this.zth5type = zth5type;
        }

        public String getZtid() {
            return ztid;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

        public String getZtremart() {
            return ztremart;
        }

        public void setZtremart(String ztremart) {
            this.ztremart = ztremart;
        }
    }

    /**
     * 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 21 values. This order is the contract the Parcel constructor reads back: for example,
     * the long order is the 14th value and the int style the 17th. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(productId);
        dest.writeString(serviceCode);
        dest.writeString(appCode);
        dest.writeString(isShow);
        dest.writeString(audioUrl);
        dest.writeString(companyId);
        dest.writeString(isDefault);
        dest.writeString(videoUrl);
        dest.writeString(name);
        dest.writeString(ctime);
        dest.writeString(thumbUrl);
        dest.writeString(isDel);
        dest.writeLong(order);
        dest.writeString(utime);
        dest.writeString(introduce);
        dest.writeInt(style);
        dest.writeString(uuserId);
        dest.writeString(isChoise);
        dest.writeString(radioUrl);
        dest.writeString(typeName);
    }
}
