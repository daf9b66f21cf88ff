/*
 * Base for the Robolectric tests. Before each test it makes sure the loopback API server runs with
 * status 200, drops the cached FirebaseDatabase so a fresh one is made, and writes the phonebook
 * node. Its helpers seed the records as a first launch does, wait for work posted to the main
 * looper, and read names back from cursors or adapters. All subclasses share the static server, so
 * its request counter keeps running across tests.
 */
package com.talbelix.agristaff;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.talbelix.agristaff.Databases.DataBaseHelper;
import com.talbelix.agristaff.ModelClasses.RecordModel;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.ApiServer;

/**
 * The host's part for each test: the API stand-in on loopback with the data in stubs/, and a new
 * Realtime Database stand-in with its "phonebook" node, as on a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    // One server for the whole run: the app builds its one API client on its address.
    static ApiServer server;
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startHost() throws Exception {
        // The server and the system property are set only once per run. Constants reads the
        // property when it first loads, so a later address would never reach the app.
        if (server == null) {
            server = new ApiServer(new File("stubs"));
            System.setProperty("agristaff.api", server.start());
        }
        // Runs for every test, along with the status reset below, so a test that set status 500
        // doesn't hand it on to the next test.
        server.load();
        server.status = 200;
        // Clears FirebaseDatabase's static instance by reflection, so the getInstance call in
        // phonebook builds a new database instead of reusing one that holds an earlier test's
        // writes.
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        phonebook("3", "1.2");
    }

    static void phonebook(String version, String appVersion) {
        Map<String, Object> node = new HashMap<>();
        node.put("version", version);
        node.put("app_version", appVersion);
        FirebaseDatabase.getInstance().getReference().child("phonebook").setValue(node);
    }

    // Stores the server's records as the first launch does.
    void storeRecords() {
        Gson gson = new Gson();
        DataBaseHelper helper = new DataBaseHelper(app);
        for (Map<String, Object> record : server.records) {
            // Goes through a JSON tree so the map's keys land on the model's fields by name, as
            // with the API reply; the helper is closed after the inserts.
            helper.addToRecords(gson.fromJson(gson.toJsonTree(record), RecordModel.class));
        }
        helper.close();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks the condition first. It fails once 10 seconds have passed, and otherwise idles
        // the main looper, where the API client posts its callbacks, then sleeps 10 ms before
        // checking again.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
        }
    }

    // The "name" column of every row; closes the cursor.
    static List<String> names(Cursor cursor) {
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Works on both tables, since records and history each have a name column; for history
            // that column holds the title.
            names.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return names;
    }

    // The first line of every row, as the list's adapter shows it.
    @SuppressWarnings({"rawtypes", "unchecked"})
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates and binds a fresh holder for each position, so every item is read whether or
            // not it is laid out on screen.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(((TextView) row.itemView.findViewById(R.id.line1)).getText().toString());
        }
        return rows;
    }
}
