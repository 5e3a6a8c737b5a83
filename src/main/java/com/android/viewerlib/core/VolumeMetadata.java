package com.android.viewerlib.core;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Plain holder for volume metadata. Every field starts out null.
 */
public class VolumeMetadata {

	private String format;
	private String category;
	private String name;
	private String language;
	private String coverUrl;
	private String thumbnailUrl;


	private String description;
	private ArrayList<String> tags;
	/**
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}


	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Copies each array entry as a string. An entry that can't be read as a string is logged and
	 * left out, so the list may end up shorter than the array.
	 */
	public void setTags(JSONArray jsonArray) {
		ArrayList<String> arrayList = new ArrayList<String>(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				arrayList.add(jsonArray.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		this.tags = arrayList;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @param thumbnailUrl the thumbnail_url to set
	 */
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * @return the tags
	 */
	public ArrayList<String> getTags() {
		return tags;
	}

	/**
	 * @param coverUrl the coverUrl to set
	 */
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	/**
	 * @return the thumbnailUrl
	 */
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	/**
	 * @param format the format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}


	/**
	 * @return the coverUrl
	 */
	public String getCoverUrl() {
		return coverUrl;
	}


	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}


	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}



}
