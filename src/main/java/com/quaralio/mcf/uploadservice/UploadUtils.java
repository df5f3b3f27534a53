/*
 * Holds a public, mutable static name for a temporary folder.
 */
package com.quaralio.mcf.uploadservice;

public class UploadUtils {
    public static String mTempFolderName = ".BragBig";
}
