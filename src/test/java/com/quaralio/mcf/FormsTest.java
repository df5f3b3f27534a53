/*
 * Fills and submits the feedback, complaint and grievance forms and checks the JSON bodies the
 * test server recorded for each endpoint. Every test reads the endpoint's post count first and
 * indexes new entries from it, so earlier posts never matter. Complaint and grievance uploads run
 * in UploadServiceForComment, which runUpload() builds from the service intent the form started,
 * because nothing runs it on its own. Photos reach a form either as a camera thumbnail delivered
 * after the activity is recreated, or as a PNG written to the cache dir and returned as an
 * ACTION_GET_CONTENT result.
 */
package com.quaralio.mcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaralio.mcf.data.ComplaintTypes;
import com.quaralio.mcf.uploadservice.UploadServiceForComment;
import com.quaralio.mcf.utils.Prefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;


import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class FormsTest extends AppTestBase {

    @Test
    public void feedbackReachesTheServerAndTheFormClears() throws Exception {
        // Only posts after this count belong to this test.
        int before = server.posted("AddFeedbackDetails").size();
        fillFeedback("asha@example.in");
        click(R.id.btnFeedback);

        // The request finishes off the test thread, so the success text is awaited before the
        // posts are read.
        assertTrue(waitForText(activity.getString(R.string.feedback_submit)));
        List<JSONObject> posted = server.posted("AddFeedbackDetails");
        assertEquals(before + 1, posted.size());
        // Index before is the first post made by this test.
        JSONObject sent = posted.get(before);
        assertEquals("Asha Rani", sent.getString("Name"));
        assertEquals("asha@example.in", sent.getString("Email"));
        assertEquals("9876543210", sent.getString("ContactNo"));
        assertEquals("The parks are clean now.", sent.getString("Description"));
        // A successful submit empties the form.
        assertEquals("", text(R.id.edt_feedbackName));
        assertEquals("", text(R.id.edt_feedback));
    }

    @Test
    public void badEmailIsRefusedAndNothingIsSent() throws Exception {
        int before = server.posted("AddFeedbackDetails").size();
        fillFeedback("asha@");
        click(R.id.btnFeedback);

        // "asha@" has no domain part, so the form shows EmailNotValid instead of sending.
        assertTrue(waitForText(activity.getString(R.string.EmailNotValid)));
        // The button stays usable so the entry can be corrected and sent again.
        assertTrue(find(R.id.btnFeedback).isEnabled());
        // Gives any wrongly started request time to arrive; without the wait, the count below
        // could match only because nothing had arrived yet.
        Thread.sleep(300);
        idle();
        assertEquals(before, server.posted("AddFeedbackDetails").size());
        // A refused form keeps what was typed.
        assertEquals("Asha Rani", text(R.id.edt_feedbackName));
    }

    @Test
    public void complaintWithPictureFromLibraryReachesTheServer() throws Exception {
        int before = server.posted("AddComplaintDetails").size();
        tapTile("Complaint");
        // The camera photo comes first, so the upload carries two files: the .jpg thumbnail, then
        // the library PNG.
        takePhotoAcrossRecreation();
        // Typed after the recreation, into the new activity's fields.
        fillComplaint();
        File photo = photo("park.png");

        click(R.id.imageView1);
        // Item 1 of the chooser dialog is the library; item 0 is the camera, as
        // takePhotoAcrossRecreation uses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        ImageView picture = find(R.id.imageView1);
        // The previous drawable is kept because the picked picture loads later; the wait ends when
        // the drawable is replaced.
        Drawable previous = picture.getDrawable();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        assertTrue(waitFor(() -> picture.getDrawable() != previous));
        click(R.id.btnComplaint);
        runUpload();

        assertTrue(waitForText(activity.getString(R.string.complaintsubmit)));
        JSONObject sent = server.posted("AddComplaintDetails").get(before);
        assertEquals("Asha Rani", sent.getString("Name"));
        assertEquals("Garbage near the park", sent.getString("Subject"));
        assertEquals("9876543210", sent.getString("ContactNo"));
        assertEquals("Not collected for a week.", sent.getString("Description"));
        // The Type sent for the Garbage_and_Cleanliness entry that fillComplaint selects.
        assertEquals("1007", sent.getString("Type"));
        JSONArray files = sent.getJSONArray("files");
        // One file per photo, in the order they were taken.
        assertEquals(2, files.length());
        assertTrue(files.getJSONObject(0).getString("name").endsWith(".jpg"));
        // The library file keeps its own name after an underscore-separated prefix.
        assertTrue(files.getJSONObject(1).getString("name").endsWith("_park.png"));
        // The size matches the PNG on disk, so the file is sent whole.
        assertEquals(photo.length(), files.getJSONObject(1).getLong("size"));
        assertEquals("", text(R.id.edt_ComplaintName));
        // The first notification is the complaint's own confirmation.
        Notification shown = shadowOf((NotificationManager) activity.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(activity.getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("complaint submitted sucessfully", shown.extras.getCharSequence(Notification.EXTRA_TEXT));

        // A second complaint without a photo sends no file.
        fillComplaint();
        click(R.id.btnComplaint);
        runUpload();
        // No success text is checked here, so the test waits on the post count instead.
        assertTrue(waitFor(() -> server.posted("AddComplaintDetails").size() == before + 2));
        assertEquals(0, server.posted("AddComplaintDetails").get(before + 1).getJSONArray("files").length());
    }

    private void fillComplaint() {
        type(R.id.edt_ComplaintName, "Asha Rani");
        type(R.id.edt_ComplaintEmail, "asha@example.in");
        type(R.id.edt_ComplaintSubject, "Garbage near the park");
        type(R.id.edt_mobileNumber, "9876543210");
        type(R.id.edt_Complaint, "Not collected for a week.");
        Spinner types = find(R.id.edt_ComplaintType);
        // Position 0 is skipped; later items are compared by identity because the spinner holds
        // the ComplaintTypes constants themselves.
        for (int i = 1; i < types.getCount(); i++) {
            if (types.getItemAtPosition(i) == ComplaintTypes.Garbage_and_Cleanliness) {
                types.setSelection(i);
            }
        }
    }

    @Test
    public void grievanceWithPhotoAndLocationShowsItsId() throws Exception {
        int before = server.posted("CreateGrievance").size();
        // Set before the form opens so that the grievance is sent with this position, split at the
        // comma into Latitude and Longitude.
        Prefs.putString(activity.getString(R.string.PREF_LAT_LNG), "28.4,77.3");
        tapTile("Grievance");
        // The form's content shows only after its lists have loaded.
        assertTrue(waitFor(() -> find(R.id.content).isShown()));
        takePhotoAcrossRecreation();
        // The recreated activity loads the form again, so the test waits a second time.
        assertTrue(waitFor(() -> find(R.id.content).isShown()));
        ((Spinner) find(R.id.spinnerGrevanceType)).setSelection(2);
        Spinner subTypes = find(R.id.spinnerGrevanceSubType);
        // Choosing type 2 loads its subtypes; the count of 3 shows they have arrived before one is
        // chosen.
        assertTrue(waitFor(() -> subTypes.getCount() == 3));
        assertEquals("Pothole", subTypes.getItemAtPosition(1));
        subTypes.setSelection(1);
        ((Spinner) find(R.id.spinnerAreaLocation)).setSelection(2);
        type(R.id.edt_applicant_name, "Asha Rani");
        type(R.id.edtMobileNumber, "9876543210");
        type(R.id.edtEmailId, "asha@example.in");
        type(R.id.edtAddress, "Sector Fifteen Market");
        type(R.id.edtDescription, "Deep pothole on the main road");
        click(R.id.btnsubmit);
        runUpload();

        // The server numbers grievances from 1001 in order, so with no earlier grievances, before
        // is 0 and the id is GRV-1001.
        String id = "GRV-" + (1001 + before);
        // The id follows the success message after one space.
        assertTrue(waitForText(activity.getString(R.string.grievance_submit) + " " + id));
        JSONObject sent = server.posted("CreateGrievance").get(before);
        // The type, subtype and location ids correspond to spinner positions 2, 1 and 2 chosen
        // above.
        assertEquals("2", sent.getString("GrievanceTypeId"));
        assertEquals("21", sent.getString("GrievanceSubTypeId"));
        assertEquals("2", sent.getString("LocationId"));
        assertEquals("Asha Rani", sent.getString("ApplicantName"));
        assertEquals("28.4", sent.getString("Latitude"));
        assertEquals("77.3", sent.getString("Longitude"));
        JSONObject file = sent.getJSONArray("files").getJSONObject(0);
        assertTrue(file.getString("name").endsWith(".jpg"));
        // Only a non-empty .jpg is required, because the thumbnail's encoded size isn't fixed.
        assertTrue(file.getInt("size") > 0);
        assertEquals("", text(R.id.edt_applicant_name));
    }

    /** Takes a photo with the camera; the activity is recreated (as on turning the device) before it returns. */
    private void takePhotoAcrossRecreation() {
        click(R.id.imageView1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The field is reassigned so later helpers and the result go to the new instance; the old
        // one is gone.
        activity = controller.recreate().get();
        idle();
        // The request code from before the recreation must still route the result to the form's
        // handler.
        shadowOf(activity).callOnActivityResult(capture.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
        ImageView picture = find(R.id.imageView1);
        // The form switches the picture to FIT_XY once the photo is set, so this marks the result
        // as handled.
        assertTrue(waitFor(() -> picture.getScaleType() == ImageView.ScaleType.FIT_XY));
    }

    private void fillFeedback(String email) {
        tapTile("Feedback");
        type(R.id.edt_feedbackName, "Asha Rani");
        type(R.id.edt_feedbackEmail, email);
        type(R.id.edt_feedbackNumber, "9876543210");
        type(R.id.edt_feedback, "The parks are clean now.");
    }

    /** Runs the upload the form started, as the system would run the service. */
    private void runUpload() {
        // Pops the next started service intent; null means the form started no upload.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        // Builds the service from that intent and delivers one start command with flags 0 and
        // start id 1.
        Robolectric.buildService(UploadServiceForComment.class, started).create().startCommand(0, 1);
    }

    private File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument has no effect on the bytes written.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closed before returning so that photo.length() is final when the upload size is
        // compared.
        out.close();
        return file;
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }
}
