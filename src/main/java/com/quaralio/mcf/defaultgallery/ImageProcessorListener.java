package com.quaralio.mcf.defaultgallery;

/**
 * This interface listens for the processed image or an error from the image processing.
 */
public interface ImageProcessorListener {
    /**
     * The `onProcessedImage` method with the ChosenImage parameter will be called when a file has been Processed
     *
     * @param image The chosen ChosenImage.
     */
    public void onProcessedImage(final ChosenImage image);

    /**
     * The `onError` method will be called if an error during processing the image.
     *
     * @param reason The reason for the error
     */
    public void onError(String reason);
}
