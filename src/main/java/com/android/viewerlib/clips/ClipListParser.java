/*
 * Turns clip JSON into Clip objects field by field and tolerates missing keys. loadFromResponse
 * reads replies whose "data" object holds a "clips" array, and loadFromArray reads replies whose
 * "data" is itself the array. Both store the result in clips, which getClips returns, and the
 * static parseClips and parseClip can also be used on their own.
 */
package com.android.viewerlib.clips;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClipListParser {

	private ArrayList<Clip> clips;
	
	public ClipListParser( Context context)
	{
		// Starts empty, so getClips returns an empty list rather than null when no load succeeds.
		clips = new ArrayList<Clip>();
	}
	public static ArrayList<Clip> parseClips(JSONArray clipArr)
	{
		ArrayList<Clip> clips = new ArrayList<Clip>();
		
		for(int i = 0; i < clipArr.length(); i++)
		{
			try
			{
				// An element that is not a JSON object throws here and is skipped, so the result
				// can be shorter than the array.
				Clip clip = parseClip(clipArr.getJSONObject(i));
				clips.add(clip);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return clips;
	}
	private static Clip parseClip(JSONObject cliObj)
	{
		// Each key has its own try, so a missing key leaves only that field at Clip's default and
		// the clip is still returned; e.g. a reply without "caption" still yields a clip with
		// every other field set.
		Clip clip = new Clip();
		try {clip.setId(cliObj.getString("id"));}					catch (JSONException e) { e.printStackTrace();}
		try {clip.setX0(cliObj.getString("x0"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setY0(cliObj.getString("y0"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setX1(cliObj.getString("x1"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setY1(cliObj.getString("y1"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setPageId(cliObj.getString("page_id"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setVolumeId(cliObj.getString("volume_id"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setTitleId(cliObj.getString("title_id"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setTitleType(cliObj.getString("title_type"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setKey(cliObj.getString("key"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setDeleted(cliObj.getString("deleted"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setCreated(cliObj.getString("created"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setIsFeatured(cliObj.getString("is_featured"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setFeaturedOn(cliObj.getString("featured_on"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setPageNum(cliObj.getString("page_num"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setTitleName(cliObj.getString("title_name"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setVolumeName(cliObj.getString("volume_name"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setThumbUrl(cliObj.getString("thumb_url"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setOriginalUrl(cliObj.getString("original_url"));} catch (JSONException e) { e.printStackTrace();}
		try {clip.setCaption(cliObj.getString("caption"));} catch (JSONException e) { e.printStackTrace();}
		return clip;		
	}
	public ArrayList<Clip> getClips()
	{
		return this.clips;
	}
	public void loadFromResponse(JSONObject thisResponseObj)
	{
		try
		{
			Boolean status = thisResponseObj.getBoolean("status");
			// A false status, a missing key or any other exception leaves clips at its previous
			// value, which is either the initial empty list or an earlier load's result.
			if (status)
			{				
				JSONObject dataArr = thisResponseObj.getJSONObject("data");
				// Without a "clips" key the previous list is also kept.
				if (dataArr.has("clips"))
				{
					JSONArray clipArr = dataArr.getJSONArray("clips");
					clips = parseClips(clipArr);
				}
			}
		}	
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}
	public void loadFromArray(JSONObject thisResponseObj)
	{
		try
		{
			Boolean status = thisResponseObj.getBoolean("status");
			if (status)
			{				
				// Unlike loadFromResponse, "data" here must be the array itself.
				JSONArray clipArr = thisResponseObj.getJSONArray("data");
				clips = parseClips(clipArr);
			}
		}	
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}

}
