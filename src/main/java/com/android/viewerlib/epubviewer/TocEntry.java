package com.android.viewerlib.epubviewer;

/**
 * One table-of-contents row of a book: its name, the page file it starts in and, for plain file
 * names, the anchor of that file inside the merged HTML page.
 */
public class TocEntry {

	public int id;
	public String name;
	public String fileName;
	/** "#<file name without dots>__", the id HtmlLoader gives the file's block. */
	public String anchor;

	public TocEntry(int id, String name, String fileName) {
		this.id = id;
		this.name = name;
		this.fileName = fileName;
	}

	public int getId() {
		return id;
	}

	public String getFileName() {
		return fileName;
	}

	public String getTitle() {
		return name;
	}
}
