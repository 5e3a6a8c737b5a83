/*
 * Builds a new EpubPathResolver on every getEpubPath call and passes the refresh flag through to
 * it. It keeps and returns the last resolved path, which is null when resolving failed.
 */
package com.android.viewerlib.epubviewer;

public class EpubPathProvider {

	private EpubViewerActivity activity;
	private int bookId;
	private String epubPath;
	private boolean refresh=false;
	
	public EpubPathProvider(EpubViewerActivity activity,int bookId,boolean refresh){
		this.activity = activity;
		this.bookId = bookId;
		this.refresh = refresh;
	}
	
	public String getEpubPath(){
		EpubPathResolver epubResolver = new EpubPathResolver(activity, bookId, refresh);
		epubPath = epubResolver.resolvePath();
		return epubPath;
	}
}
