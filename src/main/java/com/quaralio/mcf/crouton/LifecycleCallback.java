/*
 * Callback pair invoked when something is displayed and again when it is removed.
 */
package com.quaralio.mcf.crouton;

public interface LifecycleCallback {
	void onDisplayed();

	void onRemoved();
}
