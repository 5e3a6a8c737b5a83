/*
 * Serializable holder for a category's integer id and name, filled in by
 * ClipCategoryLoader.parseCategories.
 */
package com.android.viewerlib.clips;

import java.io.Serializable;

public class ClipCategory implements Serializable {

	private int id;
    private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
			this.name=name;
	}
	public String getName() {
			return name;
	}
	
}
