/*
 * Serializable pair of label and value strings, with a getter only for the value and a self field
 * referring to the instance.
 */
package com.android.viewerlib.core;

import java.io.Serializable;

public class LabelValue implements Serializable {
	private String label;
	private String value;
	LabelValue self=this;
	public String getValue() {
		return value;
	}


	public void setLabel(String label) {
		this.label = label;
	}


	public void setValue(String value) {
		this.value = value;
	}
	
	

}
