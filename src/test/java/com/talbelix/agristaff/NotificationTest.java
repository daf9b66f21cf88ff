/*
 * Covers the notification screen in two modes. Online, it fetches pages from the API, shows them
 * and stores each item as history; offline, it lists the stored history and sends no request. It
 * also checks the toasts for an empty list, a server error and an unreachable server. Request
 * counts are taken relative to the start of each test, because the server's counter runs for the
 * whole suite.
 */
package com.talbelix.agristaff;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbelix.agristaff.Databases.DataBaseHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class NotificationTest extends AppTest {

    // What the list shows at this row once it is scrolled there.
    private static String shownAt(RecyclerView list, int position) {
        // Scrolling and then idling lays out the row, so its holder can be found.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.line1)).getText().toString();
    }

    @Test
    public void onlineListsPagesAndKeepsThemAsHistory() throws Exception {
        int requests = server.requests.get();
        Notification screen = Robolectric.buildActivity(Notification.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler);
        // The first page holds 25 items; waiting on the history table confirms that both the list
        // and the stored copies are filled.
        waitFor(() -> names(new DataBaseHelper(app).getHistory()).size() == 25);
        assertEquals(25, list.getAdapter().getItemCount());
        assertEquals("Notice 1", rows(list).get(0));

        // Reaching the last row asks for the next page. The server has 5 more items, so the total
        // becomes 30.
        list.scrollToPosition(24);
        waitFor(() -> names(new DataBaseHelper(app).getHistory()).size() == 30);
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("Notice 25", shownAt(list, 24));
        assertEquals("Notice 30", shownAt(list, 29));
        assertEquals("Notice 30", names(new DataBaseHelper(app).getHistory()).get(29));

        // The short page was the last one: scrolling asks for no more.
        shadowOf(getMainLooper()).idle();
        // Two requests in all: the first page and the short second page, after which scrolling
        // asks for nothing more.
        assertEquals(requests + 2, server.requests.get());
    }

    @Test
    public void offlineListsTheStoredHistory() {
        new DataBaseHelper(app).addToHistory("Stored notice", "kept from the last visit");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network sends the screen down the offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int requests = server.requests.get();

        Notification screen = Robolectric.buildActivity(Notification.class).setup().get();
        assertEquals(List.of("Stored notice"), rows((RecyclerView) screen.findViewById(R.id.recycler)));
        assertEquals(requests, server.requests.get());
    }

    @Test
    public void emptyServerAndStoppedServerToast() throws Exception {
        // An empty list and an HTTP 500 reply both give "No data found", while a stopped server
        // gives a message starting with "Error! ".
        server.notifications.clear();
        Robolectric.buildActivity(Notification.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        server.status = 500;
        Robolectric.buildActivity(Notification.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());

        server.stop();
        try {
            ShadowToast.reset();
            Robolectric.buildActivity(Notification.class).setup();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error! "));
        } finally {
            // Restarted in finally, so later tests still find a server even when an assertion
            // fails.
            server.start();
        }
    }
}
