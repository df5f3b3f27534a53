/*
 * Checked exception with an optional detail message, so callers must catch or declare it.
 */
package com.quaralio.mcf.imageresize;

public class ImageResizerException extends Exception {

	private static final long serialVersionUID = 1262011614025164641L;

	public ImageResizerException(String detailMessage) {
		super(detailMessage);
	}
	
	public ImageResizerException() {
		super();
	}
}
