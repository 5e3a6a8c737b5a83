/*
 * Holds one catalog entry built by PublicationLoader.parseVolume, mostly through plain setters and
 * getters. Two setters transform their input: setPublished stores the date reformatted for
 * display, and setType capitalizes the type and maps default to Newspaper. The related-publication
 * and clip lists start empty rather than null.
 */
package com.android.viewerlib.core;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.android.viewerlib.clips.Clip;

public class Publication implements Serializable {
	private String name;
	private String description;
	private String thumbPath;
	private String coverImage300;
	private String coverImage600;
	private String published;
	private String volDescription;
	private String type;
	private String price;
	private String contentType;
	private String publisherName;
	private String category;
	private String language;
	private String languageDisplay;
	private String printPrice;
	private String digitalPrice;

	/**
	 * Strings that stay null when the source JSON lacks them, because the loader skips the setter
	 * on failure.
	 */
	private String pageHint = null;
	private String volCount = null;
	private String deals = null;
	/**
	 * A Boolean object, so an unset subscription stays null rather than reading as false.
	 */
	private Boolean subscription;
	private String subscriptionType = null;

	/**
	 * Numeric fields stay 0 when the loader cannot read them.
	 */
	private int volumeId;
	private String volumeName;
	private int titleId;
	private int categoryId;
	private int languageId;
	private int publisherId;
	private int rateCount;
	private float rating;

	private String sampleUrl = null;

	private ArrayList<Publication> children = new ArrayList<Publication>();
	
	private ArrayList<Publication> related = new ArrayList<Publication>();
	private ArrayList<Publication> chapters = new ArrayList<Publication>();
	private ArrayList<Publication> bundles = new ArrayList<Publication>();
	private ArrayList<Publication> volumes = new ArrayList<Publication>();

	// List of clips for this Publication
	private ArrayList<Clip> clips = new ArrayList<Clip>();

	/**
	 * Parses yyyy-MM-dd kk:mm:ss (kk is hour 1 to 24) and formats as MMM dd, yyyy with the month
	 * name in the default locale; null or unparseable input returns null after printing the stack
	 * trace.
	 */
	private String formatDate(String datestr) {
		String returnDate = null;

		if (datestr != null) {
			try {
				SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
				SimpleDateFormat fm1 = new SimpleDateFormat("MMM dd, yyyy");
				Date date = fm.parse(datestr);
				returnDate = fm1.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnDate;
	}

	//capitalize the string
		private String capitalize(String str)
		{
			// Upper-cases only the first character, so magazine becomes Magazine; null and empty
			// both give an empty string.
			if(str == null || str.equals(""))
			{
				return "";
			}
			return Character.toUpperCase(str.charAt(0)) + (str.length() > 1?str.substring(1): "");
		}
	
	
	public int getVolumeId() {
		return volumeId;
	}

	public void setRating(float rating) {
		this.rating = rating;
	}

	public void setVolumeId(int volumeId) {
		this.volumeId = volumeId;
	}

	public void setSubscription(Boolean subscription) {
		this.subscription = subscription;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	public String getVolumeName() {
		return volumeName;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTitleId() {
		return titleId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getDescription() {
		return description;
	}

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}

	public void setCoverImage300(String coverImage300) {
		this.coverImage300 = coverImage300;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setRateCount(int rateCount) {
		this.rateCount = rateCount;
	}

	public void setCoverImage600(String coverImage600) {
		this.coverImage600 = coverImage600;
	}

	public String getPrice() {
		return price;
	}

	public void setPublished(String published) {
		// A null argument throws here, which the loader's try block absorbs; a date in another
		// format stores null.
		this.published = formatDate(published.toString());
	}

	public String getType() {
		return type;
	}

	public void setVolDescription(String volDescription) {
		this.volDescription = volDescription;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setType(String type) {
		// Because capitalize turns null into an empty string, type is never null after this call;
		// default in any case, such as DEFAULT, becomes Newspaper.
		type = capitalize(type);
		if(type.equalsIgnoreCase("default"))
		{
			
			this.type ="Newspaper";
		}
		else{
			this.type =type;
		}
		
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setVolCount(String vol_count) {
		this.volCount = vol_count;
	}
	
	public void setPublisherName(String pname) {
		this.publisherName = pname;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public void setLanguage(String language) {
		this.language = language;
	}
	
	public void setLanguageDisplay(String languageDisplay) {
		this.languageDisplay = languageDisplay;
	}
	public void setSubscriptionType(String subscription_type) {
		this.subscriptionType = subscription_type;
	}

	public void setPrintPrice(String pp) {
		this.printPrice = pp;
	}
	public void setDigitalPrice(String dp) {
		this.digitalPrice = dp;
	}
	
	public void setDeals(String deals) {
		this.deals = deals;
	}
}
