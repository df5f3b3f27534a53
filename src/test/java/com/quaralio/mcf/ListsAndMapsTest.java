/*
 * Opens the weather, list and map screens from dashboard tiles and checks the content the test
 * server supplies. Map screens are checked through the MapFragment with id ghmcMap: map() finds it
 * in the activity's platform fragment manager, markers() treats its view's children as one view
 * per marker, and the camera target is compared to a point. The last test sets URLData.BASE_URL, a
 * static field, to an address where requests fail, and checks the error text on two screens.
 */
package com.quaralio.mcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.quaralio.mcf.api.URLData;
import com.quaralio.mcf.fragments.GhmcMapFragment;
import com.quaralio.mcf.fragments.InstitutionsFragmentMap;
import com.quaralio.mcf.fragments.WhereToFragment;

import org.junit.Test;

/**
 * Weather, Where Can I, Shops, Hospitals and Contact Us from the dashboard.
 */
public class ListsAndMapsTest extends AppTestBase {

    @Test
    public void weatherShowsTodayAndTheFollowingDays() {
        tapTile("Weather");
        assertTrue(waitForText("38.4\u00b0"));
        assertTrue(shows("41.6\u00b0") && shows("29.1\u00b0") && shows("clear sky"));
        ListView days = find(R.id.list);
        // Four days follow today.
        assertEquals(4, days.getAdapter().getCount());
        assertTrue(waitForText("few clouds"));
        // Selecting row 3 brings its forecast text into view.
        days.setSelection(3);
        assertTrue(waitForText("scattered clouds"));
    }

    @Test
    public void whereCanIShowsTheChosenTypesPlacesOnTheMap() {
        tapTile("Where Can I");
        assertTrue(waitForText("ATMs") && shows("Shops") && shows("Petrol Pumps"));
        ListView types = find(R.id.options_listview);
        types.performItemClick(types.getChildAt(2), 2, 2);
        // The screen switch and the two markers arrive at different times, so both are awaited
        // together.
        assertTrue(waitFor(() -> screen() instanceof GhmcMapFragment && markers().getChildCount() == 2));
        assertTrue(waitForText("Sector 12, Faridabad") && shows("Ballabgarh, Faridabad"));
        assertEquals(new LatLng(28.3985, 77.3137), map().getMap().getCameraPosition().target);
    }

    @Test
    public void shopsShowsTheShopsOnTheMap() {
        tapTile("Shops");
        assertTrue(waitFor(() -> screen() instanceof GhmcMapFragment && markers().getChildCount() == 2));
        assertTrue(waitForText("Mathura Road, Sector 35, Faridabad") && shows("NIT 1, Faridabad"));
    }

    @Test
    public void hospitalsListOpensOneHospitalOnTheMap() {
        tapTile("Hospitals");
        assertTrue(waitForText("ESIC Medical College Hospital") && shows("Badshah Khan Civil Hospital"));
        ListView list = find(R.id.Institutions_List);
        // Each hospital row has its own map button; row 1's opens that hospital alone.
        list.getChildAt(1).findViewById(R.id.InstaMap).performClick();
        assertTrue(waitFor(() -> screen() instanceof InstitutionsFragmentMap && markers().getChildCount() == 1));
        // The single marker view is a TextView showing the hospital's address.
        assertEquals("NH 3, NIT, Faridabad", ((TextView) markers().getChildAt(0)).getText().toString());
        assertEquals(new LatLng(28.3759, 77.2989), map().getMap().getCameraPosition().target);
    }

    @Test
    public void contactUsSwitchesFromAdministrationToElectedMembers() {
        tapTile("Contact Us");
        assertTrue(waitForText("R. K. Sharma") && shows("S. P. Gupta"));
        assertFalse(shows("Anita Verma"));
        // The right button moves from the administration list to the elected members.
        click(R.id.right);
        assertTrue(waitForText("Anita Verma") && shows("Manoj Yadav"));
        assertFalse(shows("R. K. Sharma"));
    }

    @Test
    public void aFailingServerShowsSomethingWentWrong() {
        URLData.BASE_URL = "http://127.0.0.1:8089/nowhere/";
        String wrong = activity.getString(R.string.somethingwentwrong);
        tapTile("Weather");
        assertTrue(waitForText(wrong));
        // Returns to the dashboard so the next tile can be tapped.
        activity.onBackPressed();
        idle();
        tapTile("Where Can I");
        assertTrue(waitFor(() -> screen().getClass() == WhereToFragment.class && shows(wrong)));
    }

    private MapFragment map() {
        return (MapFragment) activity.getFragmentManager().findFragmentById(R.id.ghmcMap);
    }

    private ViewGroup markers() {
        return (ViewGroup) map().getView();
    }
}
