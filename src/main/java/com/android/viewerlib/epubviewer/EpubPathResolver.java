package com.android.viewerlib.epubviewer;

import java.io.File;

import com.android.viewerlib.utility.Logger;

/***
 * This Class decides whether the RWB file corresponding to the given bookid is served from cache or downloaded. 
 * It makes the appropriate method call to download either:-
 *   A) If JSON Doesn't exist
 *   B) If JSON Exists but RWB is absent
 * or serves the cached path:-
 *   C) If JSON Exists and RWB file is also present
 * 
 * Returns the Path of the File
 * OR A Null Value if any issue in downloading the file occurs 
 */
public class EpubPathResolver 
{

	private EpubViewerActivity activity;
	private String bookId;
	private boolean refresh=false;
    private String logTag="com.ralvotor.app.epubviewer.EpubDataProvider";
	
	public EpubPathResolver(EpubViewerActivity epubViewerActivity, int id, boolean refresh) 
	{
		activity=epubViewerActivity;
		bookId=Integer.toString(id);
		this.refresh=refresh;
	}

	/**
	 * Returns the local EPUB path or null; on a storage failure it sets errorMessage, and on a
	 * download failure the downloader sets it.
	 */
	public String resolvePath()
	{
		String epubPath=null;
		//Checks if the requested folder exists
		if(EpubFileHelper.ensureDir(activity,bookId)==null)
		{
			//FAILURE!!
			activity.errorMessage="Unable to write on external storage!";
		}
		else
		{
			/*
			 * Checking whether the JSON File Exists or not!
			 * if not exists(NULL) then download the json
			 */
			if(EpubFileHelper.jsonFile(activity,bookId)==null)
			{
				/*
				 * Json file not Found.
				 * So load it from remote and write it for the 1st time
				 */

				EpubDownloader downloader=new EpubDownloader(activity, bookId, refresh);
				// The JSON is missing here, so fetchEpub requests it from the server before
				// downloading.
				boolean success=downloader.fetchEpub();
				if(success==true)
				{
					epubPath=downloader.getEpubPath();
				}

			}
			else
			{

				//JSON File Exists, so check for EPUB File locally
				File sqLiteFile=EpubFileHelper.epubFile(activity.getApplicationContext(),bookId);

				if(sqLiteFile==null)
				{
					/*
					 * EPUB SQLITE FILE not found
					 * So Prepare to Download it
					 */ 
					Logger.logError(logTag,"HTML not found in cache");
					// The JSON exists but the book file is absent, so fetchEpub re-downloads from
					// the URL saved in the JSON.
					EpubDownloader downloader=new EpubDownloader(activity, bookId, refresh);
					boolean success=downloader.fetchEpub();
					if(success==true)
					{
						epubPath=downloader.getEpubPath();
					}

				}
				else
				{
					//RWB File is found
					Logger.logError(logTag,"Serving from SQLite from cache getEpubSqlitePath :: sqlitefile=="+sqLiteFile);
					epubPath=sqLiteFile.getAbsolutePath();
				}
			}
		}

		return epubPath;
	}

}
