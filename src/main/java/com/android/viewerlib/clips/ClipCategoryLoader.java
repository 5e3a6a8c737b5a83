/*
 * Fetches a category list from a URL in the constructor and turns the JSON reply into ClipCategory
 * objects, which getCategories returns. The reply must be an object whose "status" is true and
 * whose "data" array holds objects with "id" and "name". loadCategories checks the status, and
 * parseCategories builds the list.
 */
package com.android.viewerlib.clips;

import android.content.Context;

import com.android.viewerlib.storage.HttpGetter;
import com.android.viewerlib.utility.Logger;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipCategoryLoader {
	private ArrayList<ClipCategory>categories;
	private Context context;
	public ClipCategoryLoader(Context context,String url)
	{
		Logger.logDebugTag("com.ralvotor.app.v3.loader.ClipCategoryLoader"," constractor :: starts");
		Logger.logDebugTag("com.ralvotor.app.v3.loader.ClipCategoryLoader"," api url "+url);
		this.context=context;
		String data=HttpGetter.get(url);
		// When the fetch returns null, categories is never assigned, so getCategories returns null
		// rather than an empty list.
		if(data==null)
		{
			Logger.logDebugTag("com.ralvotor.app.v3.loader.ClipCategoryLoader","returning from  constructor loader!!!!!!!!!!!!!!");
		}
		else
		{
			categories = new ArrayList<ClipCategory>();
			loadCategories(data);
			
		}		
	}

	public ArrayList<ClipCategory> getCategories()
	{
		return this.categories;
	}
	public void loadCategories(String data)
	{
		// The list is reset first, so a false status or a parse failure leaves an empty list
		// instead of earlier results.
		categories = new ArrayList<ClipCategory>();
		// Any failure, such as a missing "status" key or unparsable data, is swallowed here and
		// leaves the empty list in place.
		try {
			JSONObject obj = JSONObjectInstrumentation.init(data);		
			
			Boolean status = obj.getBoolean("status");
			if(status)
			{
				JSONArray jsonArr = obj.getJSONArray("data");				
				Logger.logDebugTag("TitleLoader","TitleLoader : handleJSON :: jsonArr.length() === "+jsonArr.length());			
				categories =parseCategories(jsonArr);				
			}
		} catch (Exception e) {}
	}

	public static ArrayList<ClipCategory> parseCategories(JSONArray jsonArrRoot) {
		ClipCategory category=null;
		ArrayList<ClipCategory> clipCategoryList = new ArrayList<ClipCategory>();
		try
		{
			// An element missing "id" or "name" throws and ends the loop; the categories parsed
			// before it are still returned.
			for (int i=0 ; i<jsonArrRoot.length() ;i++)
			{
				category = new ClipCategory();
				
				category.setId(jsonArrRoot.getJSONObject(i).getInt("id"));
				category.setName(jsonArrRoot.getJSONObject(i).getString("name"));
				if (category!=null)
					clipCategoryList.add(category);
			}
		}
		catch(Exception e)
		{
			Logger.logError("com.ralvotor.app.v3.loader.ClipCategoryLoader","getTitleListByJsonObj :: outer exception=="+e.toString());
		}
		return clipCategoryList;
	}

}
