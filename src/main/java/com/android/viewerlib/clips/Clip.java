/*
 * Holds one clip record as strings and moves it between components through an Android Parcel. The
 * Parcel constructor reads the twenty fields in exactly the order writeToParcel writes them, so
 * the two lists must change together. Getters, setters and a few alias getters expose the values
 * to callers.
 */
package com.android.viewerlib.clips;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One clip (a cut-out region of a page) as the clip APIs return it. Every value is kept as the
 * API's text; coordinates are page fractions parsed by the callers.
 */
public class Clip implements Parcelable {

	/**
	 * Android looks up this static field by the name CREATOR when unparceling, so it must stay
	 * public, static and named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new ClipCreator();

	private String id;
	private String x0;
	private String y0;
	private String x1;
	private String y1;
	private String pageId;
	private String volumeId;
	private String titleId;
	private String titleType;
	private String key;
	private String deleted;
	private String created;
	private String isFeatured;
	private String featuredOn;
	private String pageNum;
	private String titleName;
	private String volumeName;
	private String thumbUrl;
	private String originalUrl;
	private String caption;

	public Clip() {
	}

	/**
	 * Rebuilds a clip from a Parcel written by writeToParcel. Parcel values carry no names, so
	 * reading any field out of order shifts every later value into the wrong field.
	 */
	public Clip(Parcel in) {
		id = in.readString();
		x0 = in.readString();
		y0 = in.readString();
		x1 = in.readString();
		y1 = in.readString();
		pageId = in.readString();
		volumeId = in.readString();
		titleId = in.readString();
		titleType = in.readString();
		key = in.readString();
		deleted = in.readString();
		created = in.readString();
		isFeatured = in.readString();
		featuredOn = in.readString();
		pageNum = in.readString();
		titleName = in.readString();
		volumeName = in.readString();
		thumbUrl = in.readString();
		originalUrl = in.readString();
		caption = in.readString();
	}

	@Override
	public int describeContents() {
		// Zero means no flag bits, since the parcel carries only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every field is written, including those that have only a setter here, so a clip survives
		// the round trip intact. A new field must be added here and in the Parcel constructor at
		// the same position.
		dest.writeString(id);
		dest.writeString(x0);
		dest.writeString(y0);
		dest.writeString(x1);
		dest.writeString(y1);
		dest.writeString(pageId);
		dest.writeString(volumeId);
		dest.writeString(titleId);
		dest.writeString(titleType);
		dest.writeString(key);
		dest.writeString(deleted);
		dest.writeString(created);
		dest.writeString(isFeatured);
		dest.writeString(featuredOn);
		dest.writeString(pageNum);
		dest.writeString(titleName);
		dest.writeString(volumeName);
		dest.writeString(thumbUrl);
		dest.writeString(originalUrl);
		dest.writeString(caption);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getX0() {
		return x0;
	}

	public void setX0(String x0) {
		this.x0 = x0;
	}

	public String getY0() {
		return y0;
	}

	public void setY0(String y0) {
		this.y0 = y0;
	}

	public String getX1() {
		return x1;
	}

	public void setX1(String x1) {
		this.x1 = x1;
	}

	public String getY1() {
		return y1;
	}

	public void setY1(String y1) {
		this.y1 = y1;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setVolumeId(String volumeId) {
		this.volumeId = volumeId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public String getTitleType() {
		return titleType;
	}

	public void setTitleType(String titleType) {
		this.titleType = titleType;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setIsFeatured(String isFeatured) {
		this.isFeatured = isFeatured;
	}

	public void setFeaturedOn(String featuredOn) {
		this.featuredOn = featuredOn;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getVolumeName() {
		return volumeName;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * getClipId, getTitle, getDate and getImageUrl return the same fields as getId, getTitleName,
	 * getCreated and getOriginalUrl. getPublicationId returns titleId, which has no other getter.
	 * A setter change therefore shows through both names.
	 */
	public String getClipId() {
		return id;
	}

	public String getTitle() {
		return titleName;
	}

	public String getDate() {
		return created;
	}

	public String getImageUrl() {
		return originalUrl;
	}

	public String getPublicationId() {
		return titleId;
	}
}
