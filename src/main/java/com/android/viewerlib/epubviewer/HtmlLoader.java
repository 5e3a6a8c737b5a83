package com.android.viewerlib.epubviewer;

import android.content.Context;
import android.database.Cursor;

import com.android.viewerlib.utility.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 *The Class That Makes Html String from the Html Pages 
 *First Writes it into a Html File in the Cache Dir And Then Return It's Corresponding Path
 *This Class Implements The Following Functions:-
 *buildHtmlPath(): The Main Function to Build Pages from Database and Writes Them Into A HTML FILE
 *loadChapters(): Returns the table of contents entries
 */

/*
 * 
 * Prepared a html page which is nothing but a combination of consecutive html pages
 */
public class HtmlLoader
{

	private EpubDatabase database;
	private Context context;
	private int bookId;
	private String cacheFileName;
	private static String logTag="com.ralvotor.app.epubviewer.EpubHTMLloader";

	public HtmlLoader(Context context, int bookId,EpubDatabase database)
	{
		this.context=context;
		this.database=database;
		this.bookId=bookId;
		cacheFileName=EpubFileHelper.bookHash(Integer.toString(bookId));
	}


	/*	
	 * The Main Function to Build Pages From Database and Writes Them Into A HTML File
	 * Returns Null if Error Occurs
	 */

	public String buildHtmlPath() 
	{
		/*
		 * Getting the Corresponding File
		 */
		File htmlFile=EpubFileHelper.findFile(context,cacheFileName);

		if(htmlFile==null)
		{
			htmlFile=new File(context.getCacheDir().getAbsolutePath(),cacheFileName);

			List<HtmlPage> list;
			list = new ArrayList<HtmlPage>();
			/*
			 * Reading from the Database
			 */
			Cursor cursor=database.queryPages();

			// Returns null when there are no pages.
			if(cursor.getCount()==0)
			{
				cursor.close();
				return null ;
			}
			if(cursor.moveToFirst())
			{
				do
				{
					HtmlPage page=new HtmlPage(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))),cursor.getString(cursor.getColumnIndex("file_name")),cursor.getString(cursor.getColumnIndex("html")));
					list.add(page);
				}
				while(cursor.moveToNext());
			}

			cursor.close();
			Logger.logError(logTag,"Preparing from Db");
			// Preparing the Html String from all the pages
			String pageHtml = "";
			String content="";
			String bodyHtml="";
			for (HtmlPage htmlPage : list)
			{
				pageHtml = htmlPage.getHtml();
				// Takes the text between the end of the <body ...> tag and </body>. A page without
				// </body> makes substring throw.
				content=pageHtml.substring(pageHtml.indexOf(">", pageHtml.indexOf("<body"))+1, pageHtml.indexOf("</body>"));
				// Each page is wrapped in a div whose id is its file name with the dots removed
				// plus "__". Example: "ch1.html" becomes "ch1html__". loadChapters builds anchors
				// to match this id.
				pageHtml="<div id='"+htmlPage.getFileName().replace(".", "")+"__'>"+content+"</div>";
				// Joins strings in a loop, so the cost grows with the square of the number of
				// pages.
				bodyHtml=bodyHtml+pageHtml;
			}
			content="<!DOCTYPE HTML><html><head></head><body>"+bodyHtml+"</body></html>";

			BufferedWriter buf = null;
			// Writting The Html String To The HTML File
			try{
				buf = new BufferedWriter(new FileWriter(htmlFile));
				Logger.logInfo(logTag,"Got Buffered Writer");
				Logger.logInfo(logTag,"Wrote Buffered Writer");
				buf.write(content);
				buf.close();	
			}
			catch (IOException e)
			{
				if(buf!=null)
				{
					try
					{
						buf.close();
					}
					catch (IOException closeError)
					{
						Logger.logError(logTag,""+closeError.toString());
					}
				}
				htmlFile.delete();
				Logger.logError(logTag,""+e.toString());
				Logger.logError(logTag,"Page Creation Failed");
				return null;
			}

		}
		else
		{
			Logger.logError(logTag,"Serving HTML from cache");
		}
		return htmlFile.getAbsolutePath();
	}



	/**
	 * loadChapters will return the table of contents entries
	 * @return The list of entries, or null if there are none
	 */
	public List<TocEntry> loadChapters()
	{
		List<TocEntry> list;
		list = new ArrayList<TocEntry>();
		Cursor cursor=database.queryChapters();
		if(cursor.getCount()==0)
		{
			/*
			 *Returning Null if Zero Entries
			 */
			cursor.close();
			return null;
		}
		if(cursor.moveToFirst())
		{
			do
			{
				TocEntry entry=new TocEntry(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))),cursor.getString(cursor.getColumnIndex("name")),cursor.getString(cursor.getColumnIndex("fileName")));
				// An empty file name makes charAt(0) throw.
				if(entry.getFileName().charAt(0)=='#')
				{
					list.add(entry);	
				}
				else
				{
					entry.anchor="#"+entry.getFileName().replace(".", "")+"__";
					list.add(entry);
				}

			}
			while(cursor.moveToNext());
		}
		cursor.close();

		return list;
	}
}
