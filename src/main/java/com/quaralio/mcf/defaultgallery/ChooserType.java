package com.quaralio.mcf.defaultgallery;

/**
 * The chooser type constants. Can contain chooser type values i.e. REQUEST_PICK_PICTURE, REQUEST_CAPTURE_PICTURE etc
 *
 */
public interface ChooserType {
    /**
     * Each request code is distinct, so one result handler can tell the four actions apart.
     */
    public static final int REQUEST_PICK_PICTURE = 291;
    public static final int REQUEST_CAPTURE_PICTURE = 294;
    public static final int REQUEST_CAPTURE_VIDEO = 292;
    public static final int REQUEST_PICK_VIDEO = 295;
}
