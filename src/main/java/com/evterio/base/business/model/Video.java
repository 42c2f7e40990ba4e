/*
 * Holds five strings for one video and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. CREATOR is the hook the platform uses to rebuild single instances and arrays
 * from a Parcel.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {
    private String vh5url;
    private String vurl;
    private String vpcurl;
    private String vname;
    private String vpicurl;

    public String getVh5url() {
        return vh5url;
    }

    public void setVh5url(String vh5url) {
        this.vh5url = vh5url;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public String getVpcurl() {
        return vpcurl;
    }

    public void setVpcurl(String vpcurl) {
        this.vpcurl = vpcurl;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getVpicurl() {
        return vpicurl;
    }

    public void setVpicurl(String vpicurl) {
        this.vpicurl = vpicurl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, or values
        // land in the wrong fields.
        dest.writeString(this.vh5url);
        dest.writeString(this.vurl);
        dest.writeString(this.vpcurl);
        dest.writeString(this.vname);
        dest.writeString(this.vpicurl);
    }

    public Video() {};

    /**
     * Reads the strings back in the order writeToParcel wrote them; null fields come back as null.
     */
    protected Video(Parcel in) {
        this.vh5url = in.readString();
        this.vurl = in.readString();
        this.vpcurl = in.readString();
        this.vname = in.readString();
        this.vpicurl = in.readString();
    }

    /**
     * The platform requires this public static field, found by name, to unparcel Video objects.
     */
    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
