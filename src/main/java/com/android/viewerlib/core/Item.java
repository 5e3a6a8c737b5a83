/*
 * Serializable name and count pair of the kind CurrentVolume keeps in its item list; the self
 * field refers to the instance.
 */
package com.android.viewerlib.core;

import java.io.Serializable;

public class Item implements Serializable {

	private String name;
	private int count;
	Item self=this;
	
	public String getName() {
		return name;
	}

	public void setCount(int i) {
		this.count=i;
	}

	public void setName(String name2) {
		this.name=name2;
	}

	public int getCount() {
		return this.count;
	}

}
