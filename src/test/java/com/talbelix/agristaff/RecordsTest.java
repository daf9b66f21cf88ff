/*
 * Covers the splash screen and the update screen, which both fetch every record. On first launch
 * the splash downloads and stores the records, fills its progress bar and moves on to
 * MainActivity; with records already stored, it only waits and sends no request. The update screen
 * replaces the stored records on success. On any failure it shows an error toast, closes, and
 * leaves the stored records as they were.
 */
package com.talbelix.agristaff;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbelix.agristaff.Databases.DataBaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class RecordsTest extends AppTest {

    @Test
    public void firstLaunchDownloadsAndStoresEveryRecord() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The progress text and the bar end at 100% once every record is stored.
        assertEquals("100% Updating please wait...", ((TextView) splash.findViewById(R.id.textView2)).getText().toString());
        ProgressBar bar = splash.findViewById(R.id.progressBar);
        assertEquals(bar.getMax(), bar.getProgress());
        // The stored rows read back in name order, without regard to case.
        assertEquals(List.of("amal perera", "Central Office", "KAMAL BANDARA", "Nimali Silva", "Sunil Jayasinghe"), names(new DataBaseHelper(app).getRecords("name")));
    }

    @Test
    public void laterLaunchWaitsAndSendsNoRequest() {
        storeRecords();
        int requests = server.requests.get();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        // Nothing has started at 2200 ms but MainActivity has by 2300 ms, so the splash delay lies
        // between those two times.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2200));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // No request reaches the server when records are already stored.
        assertEquals(requests, server.requests.get());
    }

    // Opens the screen and waits for its error toast.
    private <T extends android.app.Activity> T failing(Class<T> screen, String error) throws Exception {
        // Cleared first, so the wait sees this screen's toast and not an earlier one.
        ShadowToast.reset();
        T activity = Robolectric.buildActivity(screen).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error! " + error, ShadowToast.getTextOfLatestToast());
        return activity;
    }

    @Test
    public void failedDownloadToastsAndStaysOnSplash() throws Exception {
        server.stop();
        try {
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error! "));
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertFalse(splash.isFinishing());
        } finally {
            server.start();
        }

        server.status = 500;
        // On a 500 reply the splash puts the HTTP status in its error and stays open.
        assertFalse(failing(Splash.class, "no records (HTTP 500)").isFinishing());
    }

    @Test
    public void failedUpdateKeepsTheRecordsAndCloses() throws Exception {
        storeRecords();
        server.stop();
        try {
            UpdateContacts update = Robolectric.buildActivity(UpdateContacts.class).setup().get();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error! "));
            assertTrue(update.isFinishing());
        } finally {
            server.start();
        }

        server.status = 500;
        assertTrue(failing(UpdateContacts.class, "no records (HTTP 500)").isFinishing());
        server.status = 200;
        server.records.clear();
        // With status 200 but no records, the error names result 0 instead of an HTTP status.
        assertTrue(failing(UpdateContacts.class, "result 0").isFinishing());
        // None of the three failures touched the five stored records.
        assertEquals(5, names(new DataBaseHelper(app).getRecords("name")).size());
    }

    @Test
    public void updateScreenReplacesTheRecordsAndCloses() throws Exception {
        storeRecords();
        // Edits one record and removes another on the server, so the replaced table shows the edit
        // and has four rows.
        server.records.get(1).put("name", "Amal Perera Silva");
        server.records.remove(4);
        UpdateContacts update = Robolectric.buildActivity(UpdateContacts.class).setup().get();
        // Waits for the update screen to finish, which happens once it has replaced the records.
        waitFor(update::isFinishing);

        assertEquals(List.of("Amal Perera Silva", "Central Office", "KAMAL BANDARA", "Nimali Silva"), names(new DataBaseHelper(app).getRecords("name")));
    }
}
