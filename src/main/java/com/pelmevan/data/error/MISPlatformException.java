/*
 * Checked exception with an optional detail message; it adds nothing beyond Exception.
 */
package com.pelmevan.data.error;

public class MISPlatformException extends Exception {
	private static final long serialVersionUID = 1L;

	public MISPlatformException() {
		super();
	}

	public MISPlatformException(String detailMessage) {
		super(detailMessage);
	}

}
