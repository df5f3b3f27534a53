/*
 * Lists rotations and flips; inDegrees turns the three clockwise turns into degrees and both flips
 * into 0.
 */
package com.quaralio.mcf.imageresize;

public enum ImageRotation {

	CW_90, CW_180, CW_270, FLIP_HORIZONTAL, FLIP_VERTICAL;
	
	public static int inDegrees(ImageRotation direction) {
		return (direction == ImageRotation.CW_90)? 90 : 
			(direction == ImageRotation.CW_180)? 180 : 
				(direction == ImageRotation.CW_270)? 270 : 0 ;
	}
}
