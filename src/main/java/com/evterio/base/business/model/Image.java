/*
 * Holds an image address and type as strings and implements Parcelable so it can travel inside an
 * Intent or Bundle. writeToParcel writes iurl and then itype, and the Parcel constructor reads
 * them back in that same order. A field added to one side must be added to the other at the same
 * place.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片（iurl 地址、itype 类型），爆料等内容的 images 列表项
 */
public class Image implements Parcelable {
    private String iurl;
    private String itype;

    public String getIurl() {
        return iurl;
    }

    public void setIurl(String iurl) {
        this.iurl = iurl;
    }

    public String getItype() {
        return itype;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public Image() {
    }

    protected Image(Parcel in) {
        this.iurl = in.readString();
        this.itype = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iurl);
        dest.writeString(this.itype);
    }

    /**
     * Android uses CREATOR to rebuild an Image from a Parcel; newArray makes an array of the
     * requested size with every slot null.
     */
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
