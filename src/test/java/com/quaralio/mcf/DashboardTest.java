/*
 * Drives the dashboard screen through the helpers inherited from AppTestBase. It checks the
 * service grid and side list shown at start, and that every tile either replaces the screen with
 * its fragment or starts WebPageActivity. It also checks that the side row of the open screen
 * turns grey and that dropping a grid tile on a side row replaces that row. The last two tests
 * cover the toll-free button starting a call and a simulated device location being written to
 * Prefs. drop() fakes a drag by hand: it fires the grid's long-click listener, builds the
 * PassObject the side row reads as the drag's local state, and dispatches DRAG_STARTED then DROP
 * to one row.
 */
package com.quaralio.mcf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.DragEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.quaralio.mcf.adapter.ItemBaseAdapter;
import com.quaralio.mcf.data.Item;
import com.quaralio.mcf.data.PassObject;
import com.quaralio.mcf.fragments.AboutGHMCFragment;
import com.quaralio.mcf.fragments.AllServicesGridFragment;
import com.quaralio.mcf.fragments.ApplicationstatusFragment;
import com.quaralio.mcf.fragments.BirthRegFragment;
import com.quaralio.mcf.fragments.ComplaintFragment;
import com.quaralio.mcf.fragments.DeathRegFragment;
import com.quaralio.mcf.fragments.FeedbackFragment;
import com.quaralio.mcf.fragments.GrievanceFragment;
import com.quaralio.mcf.fragments.InstitutionsFragment;
import com.quaralio.mcf.fragments.NewWeatherFragment;
import com.quaralio.mcf.fragments.PropertyTaxFragment;
import com.quaralio.mcf.fragments.ShopsFragment;
import com.quaralio.mcf.fragments.WaterMeterFragment;
import com.quaralio.mcf.fragments.WhereToFragment;
import com.quaralio.mcf.utils.Prefs;

import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;

import java.util.Arrays;
import java.util.List;

public class DashboardTest extends AppTestBase {

    @Test
    public void startShowsServiceGridAndSideList() {
        assertTrue(screen() instanceof AllServicesGridFragment);
        GridView grid = find(R.id.gridview3);
        // Fifteen tiles: thirteen open fragments and two start web pages, as
        // everyTileOpensItsScreen checks.
        assertEquals(15, grid.getCount());
        assertTrue(shows("Weather"));
        ListView list = find(R.id.listView1);
        // Five side rows; their default order is the list asserted in
        // dropOnDefaultRowOrOfListedTileChangesNothing.
        assertEquals(5, list.getCount());
        // DEFAULT_SELECTION is the index of the "All services" row, which the drop tests rely on.
        assertEquals("All services", ((Item) list.getItemAtPosition(activity.DEFAULT_SELECTION)).ItemString);
        assertTrue(shows("Property Tax"));
    }

    @Test
    public void everyTileOpensItsScreen() {
        // Label and expected fragment class for the thirteen tiles that open a fragment; the two
        // tiles that open web pages are checked in the second loop.
        Object[][] tiles = {{"Weather", NewWeatherFragment.class}, {"Where Can I", WhereToFragment.class},
                {"Application Tracking", ApplicationstatusFragment.class}, {"Birth Reg Details", BirthRegFragment.class},
                {"Death Reg Details", DeathRegFragment.class}, {"Property Tax", PropertyTaxFragment.class},
                {"Water Meter", WaterMeterFragment.class}, {"Hospitals", InstitutionsFragment.class},
                {"Complaint", ComplaintFragment.class}, {"Grievance", GrievanceFragment.class},
                {"Feedback", FeedbackFragment.class}, {"Contact Us", AboutGHMCFragment.class},
                {"Shops", ShopsFragment.class}};
        for (Object[] tile : tiles) {
            // Each tile replaces the grid, so the grid is reopened from the side list before every
            // tap.
            tap(R.id.listView1, "All services");
            assertTrue(screen() instanceof AllServicesGridFragment);
            tapTile((String) tile[0]);
            // The label is the assertion message, so a failure names the tile that opened the
            // wrong screen.
            assertEquals((String) tile[0], tile[1], screen().getClass());
        }
        for (String page : new String[] {"About Faridabad", "Tenders"}) {
            tap(R.id.listView1, "All services");
            tapTile(page);
            // These two tiles leave the current screen in place and start WebPageActivity, passing
            // the label as the "Title" extra.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebPageActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(page, started.getStringExtra("Title"));
        }
    }

    @Test
    public void chosenSideRowTurnsGrey() {
        ListView list = find(R.id.listView1);
        tap(R.id.listView1, "Water Meter");
        assertTrue(screen() instanceof WaterMeterFragment);
        // Row 2 is Water Meter in the default order, so tapping it greys that row.
        assertTrue(isGrey(list.getChildAt(2)));
        // An unselected row keeps a plain ColorDrawable rather than the grey drawable resource.
        assertTrue(list.getChildAt(0).getBackground() instanceof ColorDrawable);

        tap(R.id.listView1, "All services");
        tapTile("Complaint");
        // Opening Complaint from the grid also greys its side row (index 3), so the highlight
        // follows the screen shown and not only taps on the list.
        assertTrue(isGrey(list.getChildAt(3)));
    }

    @Test
    public void droppedTileReplacesSideRow() {
        // Weather dropped on row 1 takes Property Tax's place, and every other row keeps its
        // position.
        drop("Weather", 1);
        assertEquals(Arrays.asList("All services", "Weather", "Water Meter", "Complaint", "Feedback"), sideTexts());
    }

    @Test
    public void dropOnDefaultRowOrOfListedTileChangesNothing() {
        // Dropping on the "All services" row is ignored.
        drop("Weather", activity.DEFAULT_SELECTION);
        // Complaint is already row 3, so dropping it on row 1 adds no duplicate, and the list
        // stays in its default order.
        drop("Complaint", 1);
        assertEquals(Arrays.asList("All services", "Property Tax", "Water Meter", "Complaint", "Feedback"), sideTexts());
    }

    @Test
    public void tollFreeNumberCalls() {
        click(R.id.tollfreenum);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is dialled with ACTION_CALL and a tel: URI.
        assertEquals("tel:1800-555-0100", call.getDataString());
    }

    @Test
    public void deviceLocationIsKeptForTheForms() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(28.41);
        location.setLongitude(77.31);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Lets the location update reach its listener on the main looper before Prefs is read.
        idle();
        // Stored as "lat,lng" with no space; this is the same format the grievance test writes
        // into Prefs itself.
        assertEquals("28.41,77.31", Prefs.getString(activity.getString(R.string.PREF_LAT_LNG), ""));
    }

    private void drop(String tile, int row) {
        GridView grid = find(R.id.gridview3);
        ListView list = find(R.id.listView1);
        int position = 0;
        // Linear search by label, so the tile must exist in the grid.
        while (!((Item) grid.getItemAtPosition(position)).ItemString.equals(tile)) {
            position++;
        }
        // Child index equals adapter position only while the grid is not scrolled, which holds on
        // a freshly shown grid.
        View tileView = grid.getChildAt(position);
        // The listener must return true, meaning it took the long press and began the drag.
        assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, tileView, position, position));
        // Carries the tile view, its Item and the grid adapter's list, which the side row reads
        // when the drop arrives.
        PassObject dragged = new PassObject(tileView, (Item) grid.getItemAtPosition(position),
                ((ItemBaseAdapter) grid.getAdapter()).getList());
        // STARTED goes first, so the row sees the same sequence a real drag delivers before the
        // drop.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            list.getChildAt(row).dispatchDragEvent(
                    DragEventBuilder.newBuilder().setAction(action).setLocalState(dragged).build());
        }
        // Runs the queued list update so sideTexts() sees the new rows.
        idle();
    }

    /**
     * Reads the adapter's items rather than child views, so rows outside the visible area count
     * too.
     */
    private List<String> sideTexts() {
        ListView list = find(R.id.listView1);
        String[] texts = new String[list.getCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((Item) list.getItemAtPosition(i)).ItemString;
        }
        return Arrays.asList(texts);
    }

    private static boolean isGrey(View row) {
        // Compares the resource id the background was inflated from, because a bare Drawable
        // carries no colour to test.
        return shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.grey_dashboard_item;
    }
}
