/*
 * Checked exception that carries a numeric error code along with its message.
 */
package com.android.viewerlib.utility;

public class CodedException extends Exception {
	int errorCode;

	public CodedException(int code, String detailMessage) {
		super(detailMessage);
		errorCode = code;
	}
}
