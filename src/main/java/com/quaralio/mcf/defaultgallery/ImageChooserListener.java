package com.quaralio.mcf.defaultgallery;

/**
 * This interface listens for the image chosen or an error from the image chooser.
 *
 */
public interface ImageChooserListener {
    /**
     * The `onImageChosen` method with the ChosenImage parameter will be called when a file has been picked, selected or
     * clicked.
     *
     * @param image The chosen ChosenImage.
     */
    public void onImageChosen(final ChosenImage image);

    /**
     * The `onError` method with the String parameter will be called if an error occurred when picking, selecting or
     * clicking the file.
     *
     * @param reason The reason for the error
     */
    public void onError(final String reason);
}
