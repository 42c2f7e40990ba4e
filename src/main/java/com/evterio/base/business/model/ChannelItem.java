/*
 * Channel entry model with getters and setters that Android can pass in a Parcel. A new instance
 * has type "page", position 0 and null strings. writeToParcel emits _id, position, mode, outerUrl,
 * name, type, pageId and remark, and the Parcel constructor reads them back in that exact order,
 * which CREATOR relies on.
 */
package com.evterio.base.business.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 栏目item实体
 * 
 *
 */
public class ChannelItem implements Parcelable{
	
	/** 栏目对应ID **/
	private String _id;
	/** 圈子ID**/
	private String circleId;
	/** 栏目名称 **/
	private String name;
	/** 栏目类型 **/
	private String type = "page";
	/** 栏目在整体中的排序顺序  rank **/
	private int position;
	/** 关联栏目ID*/
	private String pageId;
	/** 链接 */
	private String outerUrl;
	/** 备注 */
	private String remark;
	/** 模块 mode */
	private String mode;


	/**
	 * Leaves type at its "page" initializer and every other field at its Java default.
	 */
	public ChannelItem() {
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getOuterUrl() {
		return outerUrl;
	}

	public void setOuterUrl(String outerUrl) {
		this.outerUrl = outerUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}


	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * No file descriptors are written, so no content flags apply.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this._id);
		// This is the only int in the stream. It must be read with readInt in the second slot, or
		// every later string would shift.
		dest.writeInt(this.position);//position
		dest.writeString(this.mode);
		dest.writeString(this.outerUrl);
		dest.writeString(this.name);
		dest.writeString(this.type);
		dest.writeString(this.pageId);
		dest.writeString(this.remark);
	}

	/**
	 * The field initializer sets type to "page" before these reads run, so the parceled value,
	 * even null, replaces it.
	 */
	protected ChannelItem(Parcel in) {
		this._id = in.readString();
		this.position = in.readInt();
		this.mode = in.readString();
		this.outerUrl = in.readString();
		this.name = in.readString();
		this.type = in.readString();
		this.pageId = in.readString();
		this.remark = in.readString();
	}

	public static final Creator<ChannelItem> CREATOR = new Creator<ChannelItem>() {
		@Override
		public ChannelItem createFromParcel(Parcel source) {
			return new ChannelItem(source);
		}

		@Override
		public ChannelItem[] newArray(int size) {
			// Returns an array of nulls of the requested size.
			return new ChannelItem[size];
		}
	};
}
