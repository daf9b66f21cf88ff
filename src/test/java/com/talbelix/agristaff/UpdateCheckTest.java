/*
 * Runs MainActivity and MyNotificationService under Robolectric to check how the app reacts to the
 * values passed to phonebook and to incoming push messages. The first test starts one screen,
 * reads the key and app version it stored, and destroys it. It then opens a second screen and
 * sends new pairs: a new key offers to open UpdateContacts, and a new version offers a store link.
 * Each dialog is answered through click. The second test checks that an empty message posts
 * nothing and that a message with text posts a notification that opens the list.
 */
package com.talbelix.agristaff;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.talbelix.agristaff.ModelClasses.PrefManager;
import com.talbelix.agristaff.Service.MyNotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class UpdateCheckTest extends AppTest {

    /**
     * Acts on the latest dialog ShadowDialog knows of, so an earlier answered dialog must be reset
     * away before a new one is clicked.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs whatever the button's handler posted, so the caller's next
        // assertion sees its effect.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void versionChangesBringTheirDialogs() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        PrefManager prefs = new PrefManager(app);
        assertEquals("3", prefs.getUniqueKey());
        assertEquals("1.2", prefs.getAppVersion());
        // A closed screen no longer watches the node.
        first.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView label = ((NavigationView) main.findViewById(R.id.navi)).getHeaderView(0).findViewById(R.id.version);
        assertEquals("3 v", label.getText().toString());

        phonebook("4", "1.2");
        // Exactly one dialog shows because only the second screen is still listening; a count of
        // two would mean the destroyed screen kept its listener.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Declining leaves the stored key at "3", so sending the same pair again must ask once
        // more.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("3", prefs.getUniqueKey());
        // Clears the shown dialogs so the next click finds the new dialog and not the one already
        // answered.
        ShadowDialog.reset();
        phonebook("4", "1.2");
        // Accepting stores the new key and opens UpdateContacts.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("4", prefs.getUniqueKey());
        assertEquals(UpdateContacts.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The key "4" is now stored, so only the version differs; accepting stores "1.3" and opens
        // the market: link.
        phonebook("4", "1.3");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1.3", prefs.getAppVersion());
        assertEquals("market://details?id=com.talbelix.agristaff", shadowOf(main).getNextStartedActivity().getDataString());

        // With no app for market: links, the web listing opens.
        shadowOf(app).checkActivities(true);
        String listing = "http://play.google.com/store/apps/details?id=com.talbelix.agristaff";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(listing)), browser);
        // Version 1.4 differs from the stored 1.3, so the dialog shows again.
        phonebook("4", "1.4");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(listing, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void dataPushPostsANotificationThatOpensTheList() {
        MyNotificationService service = Robolectric.setupService(MyNotificationService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(new RemoteMessage.Builder("x@fcm").build());
        // A message with no data posts nothing, which also makes index 0 below the only posted
        // notification.
        assertEquals(0, shadowOf(manager).size());

        // The "message" value becomes both the notification text and the "msg" extra of the intent
        // that opens MainActivity on a tap.
        service.onMessageReceived(new RemoteMessage.Builder("x@fcm").addData("message", "Office closed").build());
        android.app.Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Agri Staff", posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("Office closed", posted.extras.getString(android.app.Notification.EXTRA_TEXT));
        // getSavedIntent reads the intent inside the PendingIntent, which the framework does not
        // expose.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Office closed", open.getStringExtra("msg"));
    }
}
