/*
 * Plain Parcelable holder for four audio strings, each with a getter and setter. writeToParcel and
 * the Parcel constructor must handle the fields in the same order: aurl, ah5url, apcurl, aname.
 * CREATOR uses that constructor to rebuild instances.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音频对象
 */

public class Audio implements Parcelable {
    private String aurl;
    private String ah5url;
    private String apcurl;
    private String aname;

    public String getAurl() {
        return aurl;
    }

    public void setAurl(String aurl) {
        this.aurl = aurl;
    }

    public String getAh5url() {
        return ah5url;
    }

    public void setAh5url(String ah5url) {
        this.ah5url = ah5url;
    }

    public String getApcurl() {
        return apcurl;
    }

    public void setApcurl(String apcurl) {
        this.apcurl = apcurl;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reordering these writes without changing the matching reads would put each URL into the
        // wrong field.
        dest.writeString(this.aurl);
        dest.writeString(this.ah5url);
        dest.writeString(this.apcurl);
        dest.writeString(this.aname);
    }

    public Audio() {
    }

    protected Audio(Parcel in) {
        this.aurl = in.readString();
        this.ah5url = in.readString();
        this.apcurl = in.readString();
        this.aname = in.readString();
    }

    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override
        public Audio createFromParcel(Parcel source) {
            return new Audio(source);
        }

        @Override
        public Audio[] newArray(int size) {
            // Returns an array of nulls of the requested size, for the framework to fill.
            return new Audio[size];
        }
    };
}
