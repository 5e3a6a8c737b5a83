package com.android.viewerlib.epubviewer;

/**
 * One page file of a book as stored in its database: id, file name and HTML.
 */
public class HtmlPage {

	private final int id;
	private final String fileName;
	private final String html;

	public HtmlPage(int id, String fileName, String html) {
		this.id = id;
		this.fileName = fileName;
		this.html = html;
	}

	public int getId() {
		return id;
	}

	public String getFileName() {
		return fileName;
	}

	public String getHtml() {
		return html;
	}
}
