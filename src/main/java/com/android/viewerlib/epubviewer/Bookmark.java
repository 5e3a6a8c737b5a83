package com.android.viewerlib.epubviewer;

import java.io.Serializable;

/**
 * A named place in a book: the scroll position in percent of the book and the span (in percent)
 * around it within which the place counts as bookmarked.
 */
public class Bookmark implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final double position;
	private final double length;

	public Bookmark(String name, double position, double length) {
		this.name = name;
		this.position = position;
		this.length = length;
	}

	public String getName() {
		return name;
	}

	public double getPosition() {
		return position;
	}

	public double getLength() {
		return length;
	}
}
