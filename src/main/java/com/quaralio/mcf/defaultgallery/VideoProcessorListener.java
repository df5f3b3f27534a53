package com.quaralio.mcf.defaultgallery;

/**
 * This interface listens for the processed video or an error from the video processing.
 *
 */
public interface VideoProcessorListener {
	/**
	 * The `onProcessedVideo` method with the ChosenVideo parameter will be called when a file has been Processed
	 *
	 * @param video The chosen ChosenVideo.
	 */
	public void onProcessedVideo(final ChosenVideo video);
	/**
	 * The `onError` method will be called if an error during processing the Video.
	 *
	 * @param reason The reason for the error
	 */
	public void onError(String reason);
}
