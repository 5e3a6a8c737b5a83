/*
 * Serializable holder for one string value, with a field referring back to the instance itself.
 */
package com.android.viewerlib.core;

import java.io.Serializable;

public class ValueHolder implements Serializable {
	private String value;
	ValueHolder self=this;
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	

}
