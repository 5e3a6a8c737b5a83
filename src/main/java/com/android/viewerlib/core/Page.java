/*
 * One page's number and text, as stored by CurrentVolume.addPage.
 */
package com.android.viewerlib.core;

public class Page{

	private int pageNumber;
	private String text;

	public int getPageNumber(){
		return this.pageNumber;
	}

	public void setPageNumber(int _pageNumber){
		this.pageNumber = _pageNumber;
	}

	public void setText(String _text){
		this.text = _text;
	}

	public String getDate(){
		// Takes the first ten characters of text, and throws if text is null or shorter.
		return text.substring(0, 10);
	}

	public String getText(){
		return text;
	}
}
