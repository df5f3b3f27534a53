/*
 * Plain set of four resize mode constants with no behavior attached.
 */
package com.quaralio.mcf.imageresize;

public enum ResizeMode {

	AUTOMATIC, FIT_TO_WIDTH, FIT_TO_HEIGHT, FIT_EXACT;
}
