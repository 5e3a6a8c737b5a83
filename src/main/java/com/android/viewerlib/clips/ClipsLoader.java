/*
 * Parses a clip-list reply string into Clip objects and keeps them in clips. showNested, fixed at
 * construction, picks the reply shape: either a "data" object holding "clips", or "data" being the
 * array itself. The static parseClips and parseClip do the work for each element and can be used
 * on their own.
 */
package com.android.viewerlib.clips;

import android.content.Context;

import com.android.viewerlib.utility.Logger;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipsLoader {
	
	private ArrayList<Clip> clips;
	private Context context;
	private Boolean showNested;
	public ClipsLoader(Context context,Boolean showNested)
	{
		// Starts empty, so getClips returns an empty list until a load finds clips.
		this.clips = new ArrayList<Clip>();
		this.context=context;
		this.showNested = showNested;
	}
	public static Clip parseClip(JSONObject jsonObj)
	{
		Clip clip = new Clip();
		
		try
		{
			// All keys are read in order inside one try, so the first missing key stops the rest.
			// A reply lacking "key" leaves key and every later field unset, and the partly filled
			// clip is still returned, logged and added by parseClips.
			clip.setId(jsonObj.getString("id"));
			clip.setX0(jsonObj.getString("x0"));
			clip.setY0(jsonObj.getString("y0"));
			clip.setX1(jsonObj.getString("x1"));
			clip.setY1(jsonObj.getString("y1"));
			clip.setPageId(jsonObj.getString("page_id"));
			clip.setVolumeId(jsonObj.getString("volume_id"));
			clip.setTitleId(jsonObj.getString("title_id"));
			clip.setTitleType(jsonObj.getString("title_type"));
			clip.setKey(jsonObj.getString("key"));
			clip.setDeleted(jsonObj.getString("deleted"));
			clip.setCreated(jsonObj.getString("created"));
			clip.setIsFeatured(jsonObj.getString("is_featured"));
			clip.setFeaturedOn(jsonObj.getString("featured_on"));
			clip.setPageNum(jsonObj.getString("page_num"));
			clip.setTitleName(jsonObj.getString("title_name"));
			clip.setVolumeName(jsonObj.getString("volume_name"));
			clip.setThumbUrl(jsonObj.getString("thumb_url"));
			clip.setOriginalUrl(jsonObj.getString("original_url"));
			clip.setCaption(jsonObj.getString("caption"));
		
		}
		catch(Exception e)
		{
			Logger.logError("com.ralvotor.app.v3.Loader.ClipsLoader","getClipListByJsonObj :: outer exception=="+e.toString());
		}
		return clip;
	}
	
	public static ArrayList<Clip> parseClips(JSONArray clipsArr)
	{
		ArrayList<Clip> clips = new ArrayList<Clip>();
		for(int i = 0 ; i<clipsArr.length() ;i++)
		{
			try {
				// Only an element that is not a JSON object is skipped here, because parseClip
				// catches its own failures.
				Clip clip = parseClip(clipsArr.getJSONObject(i));
				clips.add(clip);
			} catch (Exception e) 
			{
				Logger.logError("com.ralvotor.app.v3.Loader.ClipsLoader","getClipListByJsonArray :: outer exception=="+e.toString());
			}
		}
		return clips;
		
	}
	public ArrayList<Clip> getClips()
	{
		return this.clips;
	}
	public void loadClips(String data)
	{
		try
		{
			// Any failure, including unparsable data or a missing "status", is swallowed and
			// leaves clips unchanged.
			JSONObject thisObj = JSONObjectInstrumentation.init(data);
			Boolean status = thisObj.getBoolean("status");
			if (status)
			{
				if(showNested)
				{
					JSONObject dataObj = thisObj.getJSONObject("data");
					JSONArray clipsArr = dataObj.getJSONArray("clips");
					// An empty nested array keeps the previous list instead of replacing it with
					// an empty one.
					if(clipsArr.length()>0)
						this.clips = parseClips(clipsArr);
				}
				else
				{
					// The flat shape replaces clips even when the array is empty.
					JSONArray clipsArr = thisObj.getJSONArray("data");
					this.clips = parseClips(clipsArr);
				}
			}	
			
		}
		catch(Exception e)
		{
			
		}
	}
}
