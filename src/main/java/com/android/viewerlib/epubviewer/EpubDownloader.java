/*
 * Gets a book's file in two steps. requestJson asks the server for a JSON object whose "url" field
 * names the file, and downloadFile streams that url into the book's "<bookId>/epub" directory.
 * fetchEpub drives both: with no saved JSON file it queries the server, otherwise it downloads
 * from the saved url. cacheDir is set only inside fetchEpub, and the other two methods rely on it.
 * Failures return null or false and leave a user-facing text in the activity's errorMessage field.
 */
package com.android.viewerlib.epubviewer;

import android.content.Context;

import com.android.viewerlib.g.Helper;
import com.android.viewerlib.storage.HttpGetter;
import com.android.viewerlib.storage.HttpPoster;
import com.android.viewerlib.utility.Logger;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*****
 * Responsible for making appropriate API calls to read subURl and then perform download on them
 * Besides downloading it will also decode the json and send it to file Writer for writting it locally
 */
public class EpubDownloader
{

	private EpubViewerActivity activity;
	private String bookId;
	private String userToken;
	private Context context;
	private String subDir;
	private File cacheDir;
	private boolean success=false;
	private String epubPath=null;
	/**
	 * When true, requestJson returns the url without writing it to the book's JSON file.
	 */
	private boolean fromCache=false;
    private String logTag="com.ralvotor.app.epubviewer.EpubDownloader";

	public EpubDownloader(EpubViewerActivity activity,String bookId,boolean fromCache)
	{
		this.activity=activity;
		this.bookId=bookId;
		this.context=activity;
		// The token is read once here. Its presence later decides between a POST carrying
		// session_key and a plain GET.
		this.userToken=Helper.getPrefToken(context);
		this.fromCache=fromCache;
	}

	/**
	 * Buffers the whole response in memory, writes it to "<hash>.temp" in cacheDir, then renames
	 * it to "<hash>.rwb" and returns that absolute path. Any IOException sets errorMessage and
	 * returns null. Because the data is written under the temp name, a failed write never sits
	 * under the final name.
	 */
	public String downloadFile(String fileUrl)
	{
		try 
		{

			URL url = new URL(fileUrl);

			// Both names come from EpubFileHelper.bookHash of the book id, so each book keeps the
			// same cached file name across runs.
			String fileName=EpubFileHelper.bookHash(bookId)+".rwb";
			String tempFileName=EpubFileHelper.bookHash(bookId)+".temp";
			String outputPath;
			File outputFileObj;
			Logger.logError(logTag, "DOWNLOADING  "+url);
			/* Open a connection to that URL. */
			URLConnection ucon = HttpInstrumentation.openConnection(url.openConnection());
			Logger.logError(logTag,"DOWNLOADING:- Opened Connection");

			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			try
			{

			Logger.logError(logTag,"DOWNLOADING:- Got Input Stream");
			ByteArrayOutputStream baf = new ByteArrayOutputStream();
			Logger.logError(logTag,"DOWNLOADING:- Got Byte Output Stream");

			File file = new File(cacheDir, tempFileName);


			FileOutputStream fos = new FileOutputStream(file);
			try
			{
			Logger.logError(logTag,"DOWNLOADING:- Writting to File");
			byte[] data = new byte[1024];
			int current = 0;
			// Reads 1024-byte chunks until read returns -1. Everything goes into baf before the
			// single write below, so memory use grows with the size of the file.
			while ((current = bis.read(data)) != -1) 
			{
				baf.write(data, 0, current);
			}  

			fos.write(baf.toByteArray());
			baf.close();
			}
			finally
			{
			fos.close();
			}
			outputFileObj= new File(cacheDir,fileName);
			file.renameTo(outputFileObj);
			Logger.logError(logTag,"DOWNLOAD Success at:"+outputFileObj.getAbsolutePath());
			outputPath=outputFileObj.getAbsolutePath();
			return outputPath;
			}
			finally
			{
			bis.close();
			}

		} 
		catch (IOException e) 
		{
			activity.errorMessage="Unable to Download!!";
			Logger.logError("",e.toString());
			return null;
		}

	}


	/*
	 * Fetches the Epub Json file and downloads the Epub file it points to.
	 */
	public boolean fetchEpub()
	{
		String jsonPath=null;
		File jsonFile=EpubFileHelper.jsonFile(context,bookId);
		if(jsonFile==null)
		{
			/* Did not find JSON, so request for it*/
			String jsonUrl;
			//writing json file inside the folder
			subDir=bookId+"/epub";
			// A null directory means storage could not be prepared, so the method stops before any
			// network call.
			cacheDir=EpubFileHelper.ensureDir(context,subDir);
			if(cacheDir==null)
			{
				activity.errorMessage="Unable to write on external storage!";
				return false;
			}
			else
			{
				Logger.logError(logTag,"Url requested for JSON := https://www.epubhost.example/read/pagesapi/epub/book/"+bookId);
				jsonUrl=requestJson("https://www.epubhost.example/read/pagesapi/epub/book/"+bookId);
				
				Logger.logDebugTag(logTag, "Url returned from JSON :=>>> "+jsonUrl);
				
				if(jsonUrl!=null)
				{	
					epubPath=downloadFile(jsonUrl);

				}
				if(epubPath!=null)
				{
					success=true;
				}
			}
		}
		else
		{
			Logger.logError(logTag,"Json Exists!!!!");
			subDir=bookId+"/epub";
			cacheDir=EpubFileHelper.ensureDir(context,subDir);
			// requestJson saves only the url string, not the whole JSON object. The string
			// Helper.encodeFile returns for this file is used directly as the download address.
			jsonPath=Helper.encodeFile(jsonFile);
			Logger.logError(logTag,"Url Loaded!!!!");
			if(jsonPath!=null)
			{
				//URL Found
				epubPath=downloadFile(jsonPath);
			}
			else
			{
				activity.errorMessage="Unable to Read from external storage!";
				//URL Not Found
				//Unable to read from External Storage
			}
			if(epubPath!=null)
			{
				success=true;
			}
		}

		return success;
	}
	public String getEpubPath()
	{
		return epubPath;
	}
	/**
	 * Sends the request, parses the reply and returns its "url" only when "status" is true. A
	 * missing status, a body that does not parse, or a false status each set errorMessage and
	 * return null. Unless fromCache is set, the url is also written to "<hash>.json" in cacheDir.
	 */
	public String requestJson(String jsonUrl)
	{
		String jsonResponse;
		String result=null;
		if(userToken!=null)
		{
			Logger.logDebugTag(logTag, "userToken present");
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);
			params.add(new BasicNameValuePair("session_key", userToken));
			Logger.logError(logTag, "URL requested:"+jsonUrl);
			jsonResponse=HttpPoster.post(jsonUrl,params);

		}
		else
		{
			Logger.logError(logTag, "URL requested:"+jsonUrl);
			jsonResponse=HttpGetter.get(jsonUrl);
		}
		Logger.logError(logTag,"JSON := "+jsonResponse);
		try
		{

			JSONObject jsonObject = JSONObjectInstrumentation.init(jsonResponse);
			boolean status = jsonObject.getBoolean("status");
			if(status){

				// A missing "url" key makes getString throw JSONException, which is handled below
				// as a download failure.
				result  = jsonObject.getString("url");
				if(result!=null)
				{
					if(fromCache==false)
					{
					Logger.logError(logTag,"Loaded Json from Remote");
					String jsonFileName=EpubFileHelper.bookHash(bookId)+".json";
					File jsonFile=new File(cacheDir,jsonFileName);
					if(jsonFile.exists())
					{
						Logger.logError(logTag,"Got stream jsonfile.exists ==");
					}
					else
					{
						Logger.logError(logTag,"Got stream jsonfile.exists not exists");
					}
					
					Logger.logError("",""+ jsonFile.getAbsolutePath());
					// This stream is closed once the url is written.
					FileOutputStream fos= new FileOutputStream(jsonFile);
					try
					{
					Logger.logError(logTag,"Got stream");
					fos.write(result.getBytes());
					}
					finally
					{
					fos.close();
					}
					Logger.logError(logTag,"Wrote Json");
					}
					return result;
				}
				else
				{
					activity.errorMessage="Unable to Download!";
					return null;
				}

			}else
			{
				activity.errorMessage="Unable to Download!";
				return null;
			}
		}
		catch (JSONException e) 
		{
			activity.errorMessage="Unable to Download!";
			Logger.logError(logTag,""+e.getMessage());
			return null;
		} 
		catch (IOException e) 
		{
			// Here an IOException can only come from saving the JSON file, so the url already
			// obtained is dropped and null is returned.
			activity.errorMessage="Unable to write on external storage!!";
			Logger.logError("","IOException=="+e.toString());
			return null;
		}


	}

}
