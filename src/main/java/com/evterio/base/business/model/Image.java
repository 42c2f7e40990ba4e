package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片：地址
 */
public class Image implements Parcelable {
    private String iurl;

    public String getIurl() {
        return iurl;
    }

    public void setIurl(String iurl) {
        this.iurl = iurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iurl);
    }

    public Image() {
    }

    protected Image(Parcel in) {
        this.iurl = in.readString();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
