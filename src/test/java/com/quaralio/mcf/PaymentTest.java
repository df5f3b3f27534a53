/*
 * Runs the bill payment flow: a bill's pay button opens UserDetailsFragment, and a valid form
 * starts WebViewActivity for a result. pay() builds that activity from the started intent, waits
 * for it to finish, hands its result code and intent back to the dashboard activity, and returns
 * the order body recorded under "gateway". Result code 2 leads to the FAILED text and a repay
 * button. The first test also shows that details typed on one visit refill the form on the next;
 * the second shows that a form with several bad fields reports only the first and starts no order.
 */
package com.quaralio.mcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import com.quaralio.mcf.ccavenue.WebViewActivity;
import com.quaralio.mcf.fragments.UserDetailsFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class PaymentTest extends AppTestBase {

    /**
     * Must match the screen text character for character.
     */
    private static final String FAILED = "Your payment has been failed to process.Please try again.";

    @Test
    public void paysPropertyTaxThenWaterBillAndBothComeBackUnpaid() throws Exception {
        openPropertyTax();
        // The first visit starts with an empty form.
        assertEquals("", ((TextView) find(R.id.user_details_name)).getText().toString());
        fillForm("a@b.in");
        click(R.id.btnGopay);

        // Result code 2 is the one that leads to the failure text.
        JSONObject order = pay(2);
        // The amount is the Rs.3750 due, and merchant_param1 carries the property number looked
        // up.
        assertEquals("3750", order.getString("amount"));
        assertEquals("5001", order.getString("merchant_param1"));
        assertEquals("Asha Rani", order.getString("billing_name"));
        assertEquals("India", order.getString("billing_country"));
        assertTrue(shows(FAILED));
        // Repay hides the status screen and shows the form again.
        click(R.id.btn_repay);
        assertTrue(find(R.id.user_details_screen).isShown());
        assertFalse(find(R.id.status_details_screen).isShown());

        // The next visit, another bill: the form comes filled from Prefs.
        tap(R.id.listView1, "Water Meter");
        type(R.id.waterCustomer, "7001");
        click(R.id.btn_water_submit);
        assertTrue(waitForText("Rs.850"));
        click(R.id.btnPayWaterBill);
        assertTrue(screen() instanceof UserDetailsFragment);
        assertEquals("Asha Rani", ((TextView) find(R.id.user_details_name)).getText().toString());
        // The zip code typed on the first visit is restored.
        assertEquals("121001", ((TextView) find(R.id.user_details_zipcode)).getText().toString());
        click(R.id.btnGopay);

        order = pay(2);
        // The amount is the Rs.850 bill shown, and the water customer number takes the property
        // number's place.
        assertEquals("850", order.getString("amount"));
        assertEquals("7001", order.getString("merchant_param1"));
        assertTrue(shows(FAILED));
    }

    @Test
    public void refusedFormShowsTheFirstFailureAndAsksForNoOrder() throws Exception {
        openPropertyTax();
        fillForm("not-an-email");
        // The zip code is also bad, but only the email error, found first, is shown.
        type(R.id.user_details_zipcode, "12");
        click(R.id.btnGopay);

        assertTrue(waitForText(activity.getString(R.string.EmailNotValid)));
        assertFalse(shows(activity.getString(R.string.ZipCode)));
        // Gives a wrongly started order time to show up before the checks below.
        settle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A progress dialog reading "Processing..." would mean an order request had started.
            assertFalse(d instanceof ProgressDialog
                    && "Processing...".equals(shadowOf((ProgressDialog) d).getMessage().toString()));
        }
        assertNull(nextPayment());
        assertTrue(find(R.id.user_details_screen).isShown());
    }

    /** The payment screen started for a result, if it is the next activity started. */
    private IntentForResult nextPayment() {
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // The popped entry is consumed either way, so a different activity started first is lost
        // to later calls.
        return next != null && WebViewActivity.class.getName().equals(next.intent.getComponent().getClassName())
                ? next : null;
    }

    /** Gives a request that might have been sent half a second to show itself. */
    private void settle() throws InterruptedException {
        // 25 rounds of idle plus 20 ms come to about half a second.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    private void openPropertyTax() {
        tapTile("Property Tax");
        type(R.id.et_property_tax, "5001");
        click(R.id.btn_search);
        assertTrue(waitForText("Rs.3750"));
        click(R.id.btn_ispaid);
        assertTrue(screen() instanceof UserDetailsFragment);
    }

    private void fillForm(String email) {
        type(R.id.user_details_name, "Asha Rani");
        type(R.id.user_details_email, email);
        type(R.id.user_details_address, "H.No. 12, Sector 15");
        type(R.id.user_details_zipcode, "121001");
        type(R.id.user_details_city, "Faridabad");
        type(R.id.user_details_state, "Haryana");
        type(R.id.user_details_mobilenumber, "9810012345");
    }

    /**
     * Waits for the form to start the payment screen, runs it against the gateway stand-in, hands
     * its result back and returns the order the gateway received.
     */
    private JSONObject pay(int expectedResult) {
        // The lambda can't assign a local variable, so the found request is stored in a
        // one-element array.
        IntentForResult[] found = new IntentForResult[1];
        // Each retry pops the next started activity until the payment screen appears.
        assertTrue(waitFor(() -> (found[0] = nextPayment()) != null));
        IntentForResult started = found[0];
        int before = server.posted("gateway").size();

        WebViewActivity gateway = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
        // The payment screen finishes on its own once the gateway has answered and it has set a
        // result.
        assertTrue(waitFor(gateway::isFinishing));
        ShadowActivity shadow = shadowOf(gateway);
        assertEquals(expectedResult, shadow.getResultCode());
        // The result is delivered to the dashboard activity by matching the original request
        // intent.
        shadowOf(activity).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        idle();

        List<JSONObject> orders = server.posted("gateway");
        assertEquals(before + 1, orders.size());
        // The last order is the one this payment sent.
        return orders.get(orders.size() - 1);
    }
}
