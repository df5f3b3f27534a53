package com.quaralio.mcf.defaultgallery;

/**
 * A video picked or recorded through the chooser; the video listeners hand it on.
 */
public class ChosenVideo {
}
