/*
 * Robolectric base for end-to-end tests: before each test it clears croutons, grants location and
 * phone permissions, starts MunicipalServer at the app's url_getbase and launches
 * DashboardActivity. The helpers act on that activity the way a user would, tapping list rows,
 * typing and clicking, and then run the main looper so that posted work such as fragment
 * transactions takes effect before the test checks the screen.
 */
package com.quaralio.mcf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quaralio.mcf.data.Item;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import stubserver.MunicipalServer;

/**
 * Starts the stand-in server and the app's launcher, and drives the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected MunicipalServer server;
    protected ActivityController<DashboardActivity> controller;
    protected DashboardActivity activity;

    @Before
    public void startApp() {
        // Cleared first so croutons left by an earlier test do not make shows find stale text.
        Crouton.cancelAllCroutons();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        server = MunicipalServer.start(RuntimeEnvironment.getApplication().getString(R.string.url_getbase));
        // setup drives the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Idling only runs posted main-thread work; the sleep gives other threads, such as a
            // request to the server, time to finish and post their result.
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Returns false instead of failing, so the caller decides what to assert.
        return false;
    }

    /** Taps the row whose text is given, in the grid (R.id.gridview3) or the side list (R.id.listView1). */
    protected void tap(int listId, String text) {
        AdapterView<?> list = activity.findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            if (((Item) list.getItemAtPosition(i)).ItemString.equals(text)) {
                // getChildAt counts only laid-out rows, so the first visible position is
                // subtracted; the row id passed is the position.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    protected void tapTile(String text) {
        tap(R.id.gridview3, text);
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_second);
    }

    protected <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    /**
     * Sets the text directly; no key events or focus changes happen.
     */
    protected void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    protected void click(int id) {
        find(id).performClick();
        idle();
    }

    /** True when a shown view of the window, crouton included, has exactly this text. */
    protected boolean shows(String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    protected boolean waitForText(String text) {
        return waitFor(() -> shows(text));
    }

    private static boolean shows(View view, String text) {
        // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown()) {
            return false;
        }
        // The whole text must match, not just a part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
