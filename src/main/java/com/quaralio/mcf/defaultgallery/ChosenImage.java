/*
 * Holds two absolute paths that ImageChooserManager.submit sets before it hands the object to the
 * listener; nothing here checks that the files exist.
 */
package com.quaralio.mcf.defaultgallery;

/**
 * A picture taken or picked through ImageChooserManager: the file in the app's folder and its
 * thumbnail (the original's path when no thumbnail was asked for).
 */
public class ChosenImage {

    /**
     * The path of the copy in the app's own files folder, not of the camera or gallery source.
     */
    private String filePathOriginal;
    private String fileThumbnail;

    public String getFilePathOriginal() {
        return filePathOriginal;
    }

    public void setFilePathOriginal(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }

    public void setFileThumbnail(String fileThumbnail) {
        this.fileThumbnail = fileThumbnail;
    }
}
