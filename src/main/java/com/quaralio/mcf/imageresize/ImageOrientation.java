/*
 * Classifies dimensions as landscape or portrait; squares count as landscape.
 */
package com.quaralio.mcf.imageresize;

public enum ImageOrientation {

	PORTRAIT, LANDSCAPE;
	
	/* Given dimensions */
	public static ImageOrientation getOrientation(int w, int h) {
		return (w >= h)? LANDSCAPE : PORTRAIT;
	}
}
