/*
 * Works in two steps bound to one fragment. choose starts a camera or gallery intent with the
 * chooser type as its request code. submit is called with that code and the returned intent, and
 * it does the file work on a new thread. A capture's bitmap is written to the path that choose
 * fixed, and a pick is streamed into the same folder under a cleaned name. The result goes to the
 * listener, or any exception goes to onError.
 */
package com.quaralio.mcf.defaultgallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera or picks one from the gallery for a fragment, keeps it as a
 * file in the app's folder folderName, and reports it (with a thumbnail when asked) on a worker
 * thread to the listener.
 */
public class ImageChooserManager {

    /**
     * This is the threshold for the longest side of a thumbnail, and the sampling loop leaves that
     * side between 200 and 399 pixels for larger pictures.
     */
    private static final int THUMBNAIL_SIZE = 200;

    private final Fragment fragment;
    private final int chooserType;
    private final String folderName;
    private final boolean shouldCreateThumbnails;
    /**
     * The listener must be set before submit, because the worker thread calls it unconditionally
     * and on that thread, not on the main one.
     */
    private ImageChooserListener listener;
    /**
     * choose sets this path for a capture and saveCaptured reads it; it lives only in this object,
     * so a recreated fragment must hand it back through reinitialize.
     */
    private String capturePath;

    public ImageChooserManager(Fragment fragment, int chooserType, String folderName,
            boolean shouldCreateThumbnails) {
        this.fragment = fragment;
        this.chooserType = chooserType;
        this.folderName = folderName;
        this.shouldCreateThumbnails = shouldCreateThumbnails;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the camera or the gallery; the result comes to the fragment's onActivityResult with
     * the chooser type as request code. Returns the capture file's path, or null for a pick.
     */
    public String choose() {
        Intent intent;
        // A capture file is named from the current time in milliseconds, for example
        // IMG_123456.jpg, inside folderName under the app's files directory.
        if (chooserType == ChooserType.REQUEST_CAPTURE_PICTURE) {
            // No EXTRA_OUTPUT: a file:// address may not leave the app, so the camera hands its
            // picture back in the result and submit writes it to this file.
            capturePath = new File(folder(fragment.getActivity()), "IMG_"
                    + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else if (chooserType == ChooserType.REQUEST_PICK_PICTURE) {
            capturePath = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
        } else {
            throw new IllegalArgumentException("Unknown chooser type " + chooserType);
        }
        fragment.startActivityForResult(intent, chooserType);
        return capturePath;
    }

    /**
     * Restores the capture file's path returned by choose() after the fragment was recreated.
     */
    public void reinitialize(String path) {
        capturePath = path;
    }

    public void submit(final int requestCode, final Intent data) {
        // The context is taken on the calling thread while the fragment is attached, and using the
        // application context keeps the worker from holding the activity.
        final Context context = fragment.getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChosenImage image = new ChosenImage();
                try {
                    // Any request code other than the capture one is handled as a pick.
                    File original = requestCode == ChooserType.REQUEST_CAPTURE_PICTURE
                            ? saveCaptured(data) : copyPicked(context, data);
                    image.setFilePathOriginal(original.getAbsolutePath());
                    image.setFileThumbnail(shouldCreateThumbnails
                            ? createThumbnail(original).getAbsolutePath()
                            : original.getAbsolutePath());
                } catch (Exception e) {
                    // Any exception ends here, a failed thumbnail included; the listener gets only
                    // its message, which can be null, and onImageChosen is skipped.
                    listener.onError(e.getMessage());
                    return;
                }
                listener.onImageChosen(image);
            }
        }).start();
    }

    private File folder(Context context) {
        File folder = new File(context.getFilesDir(), folderName);
        folder.mkdirs();
        return folder;
    }

    private File saveCaptured(Intent data) throws IOException {
        Bitmap bitmap = data == null || data.getExtras() == null ? null
                : (Bitmap) data.getExtras().get("data");
        // capturePath is null when the fragment was recreated without reinitialize, and the bitmap
        // is null when the camera was cancelled or sent no data extra.
        if (capturePath == null || bitmap == null) {
            throw new IOException("The camera returned no picture");
        }
        File out = new File(capturePath);
        out.getParentFile().mkdirs();
        writeJpeg(bitmap, out);
        return out;
    }

    /** Copies the picked picture (content:// or file://) into the app's folder. */
    private File copyPicked(Context context, Intent data) throws IOException {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            throw new IOException("No picture was chosen");
        }
        // The time prefix keeps two picks with the same name apart. Characters other than letters,
        // digits, underscore, dot and hyphen become underscores, so "My photo (1).jpg" becomes
        // "My_photo__1_.jpg", and slashes stay out of the path.
        File out = new File(folder(context), System.currentTimeMillis() + "_"
                + displayName(context, uri).replaceAll("[^\\w.-]", "_"));
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;) {
                os.write(buffer, 0, n);
            }
        } finally {
            in.close();
            os.close();
        }
        return out;
    }

    private static String displayName(Context context, Uri uri) {
        String name = null;
        // Content addresses carry their file name in the DISPLAY_NAME column, and other schemes
        // use the last path segment.
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        name = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        } else {
            name = uri.getLastPathSegment();
        }
        return name == null || name.isEmpty() ? "image.jpg" : name;
    }

    /** Writes a copy scaled down by powers of two to about THUMBNAIL_SIZE pixels. */
    private File createThumbnail(File original) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height, without allocating pixels, and a size
        // of zero or less means the file is not a decodable picture.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Not a picture: " + original.getName());
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles while one more halving would still keep the longest side at 200
        // or more. For 3000 pixels it goes to 2, 4 and 8 and stops at 8 because 3000 / 16 = 187,
        // so the picture decodes at about 375 pixels.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2)
                >= THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Not a picture: " + original.getName());
        }
        // The last extension is dropped and .jpg is added, so 123_pic.png gives thumb_123_pic.jpg
        // next to the original.
        File out = new File(original.getParentFile(), "thumb_"
                + original.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        writeJpeg(bitmap, out);
        return out;
    }

    private static void writeJpeg(Bitmap bitmap, File out) throws IOException {
        OutputStream os = new FileOutputStream(out);
        try {
            // The output is always JPEG at quality 90, whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
        }
    }
}
