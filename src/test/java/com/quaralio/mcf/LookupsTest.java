/*
 * Each lookup opens a tile, types a number, taps search and waits for the details fragment to show
 * text from the server's record for that number; back() returns to the search screen for the next
 * number. Certificate downloads are checked through the ShadowDownloadManager requests of the
 * context that enqueued them. The requests are counted across the whole test, so a second download
 * is request 2. The two web pages are checked by building WebPageActivity from the intent the
 * dashboard started.
 */
package com.quaralio.mcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.quaralio.mcf.fragments.AppStatusDetailFrag;
import com.quaralio.mcf.fragments.BirthRegDetailsFragment;
import com.quaralio.mcf.fragments.DeathRegDetailsFragment;
import com.quaralio.mcf.fragments.PropertyTaxDetailsFragment;
import com.quaralio.mcf.fragments.WaterMeterDetailsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;


/** A number looked up from a dashboard tile, and the two web pages. */
public class LookupsTest extends AppTestBase {

    private String base() {
        // Prefix of every file address the server returns.
        return activity.getString(R.string.url_getbase);
    }

    /** Types the number, taps the button and waits for the details screen to show the text. */
    private void lookUp(int field, int button, String number, Class<?> details, String text) {
        type(field, number);
        click(button);
        // The awaited text is the assertion message, so a failed wait names it.
        assertTrue(text, waitFor(() -> details.isInstance(screen()) && shows(text)));
    }

    private void back() {
        activity.onBackPressed();
        // Runs the back-stack pop before the next step.
        idle();
    }

    private ShadowDownloadManager downloads(Context context) {
        // The page activity and the dashboard each read their own DownloadManager service.
        return shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** True while a receiver still waits for download completions. */
    private boolean completionReceiverLeft() {
        // Asks the whole application, so a receiver left registered by a closed screen still
        // counts.
        return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /** Taps the certificate button and waits for the enqueued request; checks its address and file in Downloads. */
    private void assertDownload(int button, int count, String url, String file) {
        click(button);
        ShadowDownloadManager dm = downloads(activity);
        // The count includes earlier downloads in the same test.
        assertTrue(waitFor(() -> dm.getRequestCount() == count));
        // The newest request is the one this tap enqueued.
        ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(count - 1));
        assertEquals(url, request.getUri().toString());
        // The destination path is the message so that a failure shows where the file was going.
        assertTrue(request.getDestination().toString(), request.getDestination().toString().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/" + file));
    }

    @Test
    public void applicationTrackingShowsEachApplication() {
        tapTile("Application Tracking");
        lookUp(R.id.et_application_no, R.id.btn_submit, "110001", AppStatusDetailFrag.class, "Ramesh Kumar");
        assertTrue(shows("In Progress") && shows("Building Plan") && shows("Residential") && shows("08-Jan-2024"));
        assertTrue(shows("Site inspection") && shows("Development charges") && shows("18000"));
        back();
        lookUp(R.id.et_application_no, R.id.btn_submit, "110002", AppStatusDetailFrag.class, "Sunita Devi");
        assertTrue(shows("Approved") && shows("Trade Licence") && shows("Licence fee"));
        back();
        lookUp(R.id.et_application_no, R.id.btn_submit, "110003", AppStatusDetailFrag.class, "Mohan Lal");
        assertTrue(shows("Trade Licence") && shows("--"));
    }

    @Test
    public void birthCertificateDownloadsDirectlyOrThroughAzure() {
        tapTile("Birth Reg Details");
        lookUp(R.id.et_enter_birthregid, R.id.btn_birth_submit, "1001", BirthRegDetailsFragment.class, "Aarohi");
        assertTrue(shows("Vikas Malik") && shows("Badshah Khan Civil Hospital"));
        assertDownload(R.id.btn_BirthCertificateDownload, 1, base() + "files/birth_cert_1001.pdf", "birth_cert_1001.pdf");
        back();
        // Leaving the details screen unregisters its download-complete receiver.
        assertFalse(completionReceiverLeft());
        lookUp(R.id.et_enter_birthregid, R.id.btn_birth_submit, "1002", BirthRegDetailsFragment.class, "Kabir");
        assertDownload(R.id.btn_BirthCertificateDownload, 2, base() + "files/birth_cert_1002.pdf", "birth_cert_1002.pdf");
    }

    @Test
    public void deathCertificateDownloadsDirectlyOrThroughAzure() {
        tapTile("Death Reg Details");
        lookUp(R.id.et_death_regno, R.id.btn__Did_submit, "2001", DeathRegDetailsFragment.class, "Hari Prasad");
        assertTrue(shows("House 221, Sector 15, Faridabad"));
        assertDownload(R.id.btn_DeathCertificateDownload, 1, base() + "files/death_cert_2001.pdf", "death_cert_2001.pdf");
        back();
        assertFalse(completionReceiverLeft());
        lookUp(R.id.et_death_regno, R.id.btn__Did_submit, "2002", DeathRegDetailsFragment.class, "Kamla Devi");
        assertDownload(R.id.btn_DeathCertificateDownload, 2, base() + "files/death_cert_2002.pdf", "death_cert_2002.pdf");
    }

    @Test
    public void propertyTaxShowsDuesAndHidesPayWhenPaid() {
        tapTile("Property Tax");
        lookUp(R.id.et_property_tax, R.id.btn_search, "5001", PropertyTaxDetailsFragment.class, "Mahesh Chand");
        // A bill with dues shows the pay button.
        assertTrue(shows("Rs.3750") && find(R.id.btn_ispaid).isShown());
        back();
        lookUp(R.id.et_property_tax, R.id.btn_search, "5002", PropertyTaxDetailsFragment.class, "Geeta Rani");
        // A paid bill hides the pay button entirely.
        assertEquals(View.GONE, find(R.id.btn_ispaid).getVisibility());
        back();
        // This number's record makes the details screen show the generic error, and the pay button
        // stays hidden.
        lookUp(R.id.et_property_tax, R.id.btn_search, "5003", PropertyTaxDetailsFragment.class, activity.getString(R.string.somethingwentwrong));
        assertEquals(View.GONE, find(R.id.btn_ispaid).getVisibility());
    }

    @Test
    public void waterMeterShowsBillAndHidesPayWhenPaid() {
        tapTile("Water Meter");
        lookUp(R.id.waterCustomer, R.id.btn_water_submit, "7001", WaterMeterDetailsFragment.class, "Suresh Bhatia");
        assertTrue(shows("Rs.640") && shows("Rs.850") && find(R.id.btnPayWaterBill).isShown());
        back();
        lookUp(R.id.waterCustomer, R.id.btn_water_submit, "7002", WaterMeterDetailsFragment.class, "Ritu Arora");
        assertEquals(View.GONE, find(R.id.btnPayWaterBill).getVisibility());
    }

    /**
     * Submits with nothing typed, waits for the validation message, then leaves for the next tile.
     */
    private void submitEmpty(String tile, int button, int message) {
        tapTile(tile);
        click(button);
        assertTrue(tile, waitForText(activity.getString(message)));
        back();
    }

    @Test
    public void emptyNumberShowsItsCroton() {
        submitEmpty("Application Tracking", R.id.btn_submit, R.string.IdValidationTxt);
        submitEmpty("Birth Reg Details", R.id.btn_birth_submit, R.string.birthreg_validator);
        // Death lookup reuses the birth validation message.
        submitEmpty("Death Reg Details", R.id.btn__Did_submit, R.string.birthreg_validator);
        submitEmpty("Property Tax", R.id.btn_search, R.string.tax_validator);
        submitEmpty("Water Meter", R.id.btn_water_submit, R.string.water_validator);
    }

    @Test
    public void unknownNumberShowsTheServersMessage() {
        tapTile("Property Tax");
        type(R.id.et_property_tax, "9999");
        click(R.id.btn_search);
        assertTrue(waitForText("No record found for 9999"));
        // An unknown number keeps the search screen and shows the server's message.
        assertFalse(screen() instanceof PropertyTaxDetailsFragment);
        // the number reaches the server whole, "&" and space included
        type(R.id.et_property_tax, "T&C 9");
        click(R.id.btn_search);
        assertTrue(waitForText("No record found for T&C 9"));
    }

    private WebPageActivity openPage(String tile) {
        tapTile(tile);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // setup() runs the activity through create, start and resume so the page loads.
        return Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
    }

    @Test
    public void aboutFaridabadDownloadsTheDocumentTheServerNames() {
        WebPageActivity page = openPage("About Faridabad");
        assertEquals("About Faridabad", page.getTitle().toString());
        ShadowDownloadManager dm = downloads(page);
        // The page enqueues the document download itself, with no tap.
        assertTrue(waitFor(() -> dm.getRequestCount() == 1));
        ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(0));
        assertEquals(base() + "files/about_faridabad.pdf", request.getUri().toString());
        assertTrue(request.getDestination().toString().endsWith("/about_faridabad.pdf"));
        // The web view also loads the same document address.
        assertEquals(base() + "files/about_faridabad.pdf", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void tendersLoadsThePortal() {
        WebPageActivity page = openPage("Tenders");
        assertEquals("Tenders", page.getTitle().toString());
        assertEquals("http://bids.portal.example/", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // This page loads its address and downloads nothing.
        assertEquals(0, downloads(page).getRequestCount());
    }
}
