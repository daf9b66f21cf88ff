/*
 * Opens DetailsActivity the way a user does, by tapping a row in MainActivity's list, then checks
 * what the screen shows and what its buttons start. Records are stored before every test and the
 * rows are in name order. Row 0 is a person with an email and no address, row 1 is an office with
 * a fax and an address, and row 3 is a record with no email. Empty fields hide their whole layout
 * rather than show blank text.
 */
package com.talbelix.agristaff;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class DetailsTest extends AppTest {

    @Before
    public void storeTheRecords() {
        storeRecords();
    }

    // Opens the details of the record at this row of the list, as a tap does.
    private DetailsActivity open(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler);
        // Scrolling and then idling the main looper lays out the row.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // click below would then throw.
        list.scrollToPosition(row);
        shadowOf(getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The list starts it from the application's context.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Robolectric records the intent instead of starting the screen, so the captured intent,
        // with its record extra, is used to build the screen here.
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static String text(DetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private static boolean shown(DetailsActivity details, int id) {
        return details.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void detailsShowTheRecordAndHideEmptyFields() {
        DetailsActivity person = open(0);
        assertEquals("amal perera", text(person, R.id.name));
        assertEquals("Seed and Planting Material", text(person, R.id.department));
        // The description line is built from the name, the position and the department.
        assertEquals("amal perera is the Director of the Seed and Planting Material", text(person, R.id.description_txt));
        assertEquals("0711234567", text(person, R.id.number_3));
        assertEquals("amal@staff.example", text(person, R.id.email_txt));
        assertTrue(shown(person, R.id.phone_1_layout) && shown(person, R.id.phone_4_layout) && shown(person, R.id.email_layout));
        assertTrue(!shown(person, R.id.phone_2_layout) && !shown(person, R.id.fax_layout) && !shown(person, R.id.address_layout));
        // The image depends on the record: the person gets the user thumbnail and the office gets
        // the building picture.
        assertEquals(R.drawable.user_thumb, shadowOf(((ImageView) person.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

        DetailsActivity office = open(1);
        assertEquals("0812388333", text(office, R.id.fax_txt));
        assertEquals("Old Galaha Road, Peradeniya", text(office, R.id.address_txt));
        assertTrue(!shown(office, R.id.phone_3_layout) && shown(office, R.id.fax_layout));
        assertEquals(R.drawable.building, shadowOf(((ImageView) office.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

        DetailsActivity noEmail = open(3);
        assertEquals("Extension and Training Centre, Gannoruwa", text(noEmail, R.id.address_txt));
        assertTrue(!shown(noEmail, R.id.email_layout));
    }

    @Test
    public void callAsksForPermissionAndDialsWhenGranted() {
        DetailsActivity details = open(0);
        details.findViewById(R.id.call_1).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        // The test calls the result handler itself with a denial. The dialog's negative button
        // then closes the screen once the looper runs.
        details.onRequestPermissionsResult(13821, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(details.isFinishing());

        // A new screen, opened after the grant, dials at once without asking again, and call_4
        // uses the fourth phone number.
        details = open(0);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.call_4).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0721234567", call.getDataString());
    }

    @Test
    public void messageMailNotificationAndBackButtons() {
        DetailsActivity details = open(0);
        // message_3 sends an sms: URI built from the third phone number, through ACTION_VIEW.
        details.findViewById(R.id.message_3).performClick();
        Intent sms = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:0711234567", sms.getDataString());

        details.findViewById(R.id.email_img).performClick();
        // Mail goes through a chooser, and the address sits in the wrapped intent's EXTRA_EMAIL as
        // a one-element array.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"amal@staff.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        details.findViewById(R.id.noti).performClick();
        assertEquals(Notification.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The back button finishes the screen instead of starting another one.
        details.findViewById(R.id.back).performClick();
        assertTrue(details.isFinishing());
    }
}
