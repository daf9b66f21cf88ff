/*
 * Drives MainActivity over the stored records. The tests cover the sort order set by three radio
 * buttons, three search boxes that narrow the list together with their clear buttons, the drawer
 * header's buttons, and the web page screen. Screens opened from the header are taken from the
 * application's record of started activities, while the dialer is taken from the activity's.
 */
package com.talbelix.agristaff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

public class ContactListTest extends AppTest {

    private MainActivity launch() {
        // Records go in before setup, because the screen reads the table while it is being
        // created.
        storeRecords();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<String> rows(MainActivity main) {
        return rows((RecyclerView) main.findViewById(R.id.recycler));
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void listIsOrderedByTheCheckedFilter() {
        MainActivity main = launch();
        RadioButton name = main.findViewById(R.id.name_filter);
        RadioButton designation = main.findViewById(R.id.designation_filter);
        RadioButton institute = main.findViewById(R.id.institute_filter);
        // Name order ignores case, so the lowercase name comes first among the capitalized ones.
        assertEquals(List.of("amal perera", "Central Office", "KAMAL BANDARA", "Nimali Silva", "Sunil Jayasinghe"), rows(main));

        // The radio buttons are exclusive: checking one clears the other two, and each block
        // asserts this.
        designation.performClick();
        assertEquals(List.of("Sunil Jayasinghe", "Nimali Silva", "amal perera", "Central Office", "KAMAL BANDARA"), rows(main));
        assertTrue(designation.isChecked() && !name.isChecked() && !institute.isChecked());

        institute.performClick();
        // Sorting by institute puts the office record first.
        assertEquals("Central Office", rows(main).get(0));
        assertTrue(institute.isChecked() && !name.isChecked() && !designation.isChecked());

        name.performClick();
        assertEquals("amal perera", rows(main).get(0));
        assertTrue(name.isChecked() && !designation.isChecked() && !institute.isChecked());
    }

    @Test
    public void searchBoxesNarrowTheListTogetherAndClear() {
        MainActivity main = launch();
        EditText nameBox = main.findViewById(R.id.search_box);
        EditText department = main.findViewById(R.id.search_box_department);
        EditText position = main.findViewById(R.id.search_box_position);
        View clearName = main.findViewById(R.id.btnclearsearch);
        View clearDepartment = main.findViewById(R.id.btnclearinstitute);

        // Each box filters one field, and the boxes combine. A department and then a name leave
        // one row, and adding a position that row lacks leaves none.
        department.setText("RESEARCH");
        // Search results go by id, which is a number: 4 before 10.
        assertEquals(List.of("Sunil Jayasinghe", "KAMAL BANDARA"), rows(main));
        assertEquals(View.VISIBLE, clearDepartment.getVisibility());
        nameBox.setText("kamal");
        assertEquals(List.of("KAMAL BANDARA"), rows(main));
        position.setText("instructor");
        assertEquals(List.of(), rows(main));

        // Emptying a box hides its clear button with INVISIBLE, so the button keeps its space.
        position.setText("");
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btncleardestination).getVisibility());
        // Clearing the name leaves the department filter active, so the two department matches
        // return; clearing the department as well restores all five rows.
        clearName.performClick();
        assertEquals("", nameBox.getText().toString());
        assertEquals(View.INVISIBLE, clearName.getVisibility());
        assertEquals(2, rows(main).size());
        clearDepartment.performClick();
        assertEquals(5, rows(main).size());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = launch();
        View header = ((NavigationView) main.findViewById(R.id.navi)).getHeaderView(0);
        assertEquals("0.0 v", ((TextView) header.findViewById(R.id.version)).getText().toString());

        // The first tap only asks for CALL_PHONE. After the grant, the same tap starts an
        // ACTION_CALL intent.
        header.findViewById(R.id.call).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        header.findViewById(R.id.call).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1920", call.getDataString());

        header.findViewById(R.id.about).performClick();
        assertEquals(AboutUs.class.getName(), nextStarted().getComponent().getClassName());
        header.findViewById(R.id.web).performClick();
        // The web item's intent carries the page address as its "url" extra.
        assertEquals("https://www.doa.gov.lk/agristaff/", nextStarted().getStringExtra("url"));
        header.findViewById(R.id.noti).performClick();
        assertEquals(Notification.class.getName(), nextStarted().getComponent().getClassName());
        // The more button on the main screen opens the same notification screen as the drawer
        // item.
        main.findViewById(R.id.more).performClick();
        assertEquals(Notification.class.getName(), nextStarted().getComponent().getClassName());
        header.findViewById(R.id.update).performClick();
        assertEquals(UpdateContacts.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void webPageLoadsWithJavaScriptAndHidesTheSpinner() {
        // Built directly with a "url" extra, the same way the drawer's web item sends it.
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", "https://www.doa.gov.lk/agristaff/");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("https://www.doa.gov.lk/agristaff/", shadow.getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, web.findViewById(R.id.progressBar).getVisibility());

        // The test calls the screen's own WebViewClient to signal that loading has ended; after
        // that the spinner must no longer be shown.
        shadow.getWebViewClient().onPageFinished(view, shadow.getLastLoadedUrl());
        assertFalse(web.findViewById(R.id.progressBar).isShown());
    }
}
