package com.quaralio.mcf.defaultgallery;

/**
 * The video counterpart of ImageChooserListener. It reports either the chosen video or an error
 * reason.
 */
public interface VideoChooserListener {
	/**
	 * The `onVideoChosen` method with the ChosenVideo parameter will be called when a file
	 * has been picked, selected or clicked.
	 * @param video The chosen ChosenVideo.
	 */
	public void onVideoChosen(final ChosenVideo video);

	/**
	 * The `onError` method with the String parameter will be called if an error occurred when
	 * picking, selecting or clicking the file.
	 * @param reason The reason for the error
	 */
	public void onError(final String reason);
}
