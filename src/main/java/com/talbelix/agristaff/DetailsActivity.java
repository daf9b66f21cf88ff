/*
 * Shows one contact record passed in through the launching intent, hides each row whose field is
 * empty, and wires buttons to call, text or email that contact. onCreate reads the RecordModel
 * once, and every click listener later reads the same model. Calls go through callIntent, which
 * dials only when CALL_PHONE is already granted and otherwise asks for it.
 * onRequestPermissionsResult and explain then either ask again or close the screen. After a grant
 * nothing dials by itself, so the user has to tap the call button again.
 */
package com.talbelix.agristaff;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talbelix.agristaff.ModelClasses.RecordModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail screen for a single record; it does not reload or observe the record after onCreate.
 */
public class DetailsActivity extends AppCompatActivity {

    /**
     * Bound to layout views in onCreate; fields with empty values keep their text but their rows
     * are hidden.
     */
    TextView name, email, address, user_post,user_department, phone_1, phone_2, phone_3, phone_4, fax, description_txt;
    /**
     * Set once from the "data" extra. Every getter used with isEmpty, equals or replace must
     * return a non-null string, or onCreate throws before the screen is shown.
     */
    private RecordModel model;
    private ImageView call_1, call_2, call_3, call_4, image, email_img;
    private static final String TAG = "DetailsActivity";
    /**
     * Ties the permission request in checkAndRequestPermissions to the matching branch in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_CODE = 13821;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Dark status bar icons are cosmetic, so any failure here is ignored and setup carries on.
        try {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception ignored) {

        }

        // The launcher must put a Serializable RecordModel under the key "data"; the cast assumes
        // that type.
        model = (RecordModel) getIntent().getSerializableExtra("data");
        description_txt = findViewById(R.id.description_txt);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email_txt);
        address = findViewById(R.id.address_txt);
        user_post = findViewById(R.id.user_post);
        phone_1 = findViewById(R.id.number_1);
        user_department = findViewById(R.id.department);
        phone_2 = findViewById(R.id.number_2);
        fax = findViewById(R.id.fax_txt);
        phone_3 = findViewById(R.id.number_3);
        phone_4 = findViewById(R.id.number_4);
        image = findViewById(R.id.image);
        call_1 = findViewById(R.id.call_1);
        call_2 = findViewById(R.id.call_2);
        call_3 = findViewById(R.id.call_3);
        call_4 = findViewById(R.id.call_4);
        email_img = findViewById(R.id.email_img);

        // Hiding only changes visibility; the text is still set below, so the view stays
        // consistent if shown again.
        if(model.getPosition().isEmpty()){
            user_post.setVisibility(View.GONE);
        }
        if(model.getCategory().isEmpty()){
            user_department.setVisibility(View.GONE);
        }

        name.setText(model.getName());
        email.setText(model.getEmail());
        // Only the "&amp;" entity is turned into the word "and". Other entities are shown as they
        // are.
        address.setText(model.getAddress().replace("&amp;","and"));
        user_post.setText(model.getPosition());
        user_department.setText(model.getCategory().replace("&amp;","and"));
        fax.setText(model.getFax());
        phone_1.setText(model.getPhone_1());
        phone_2.setText(model.getPhone_2());
        phone_3.setText(model.getPhone_3());
        phone_4.setText(model.getPhone_4());

        // Only the exact value "b" selects the building image; any other value, including an empty
        // one, gets the person thumbnail.
        if(model.getContact_type().equals("b")){
            image.setImageDrawable(getResources().getDrawable(R.drawable.building));
        }else {
            image.setImageDrawable(getResources().getDrawable(R.drawable.user_thumb));
        }

        findViewById(R.id.noti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Notification.class));
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Log.d(TAG, "onCreate: " + model.getPosition());
        Log.d(TAG, "onCreate: " + model.getName());

        // Any exception while building the sentence, such as a null name, hides the description
        // block instead of crashing. Example: position "Head", category "Sales &amp; Marketing"
        // gives "… is the Head of the Sales and Marketing".
        try {
            // The sentence needs both position and category. If either is empty, the whole
            // description block is hidden rather than showing a half-built sentence.
            if (!model.getPosition().isEmpty() && !model.getCategory().isEmpty()) {
                description_txt.setText(model.getName().replace("&amp;","and") + " is the " + model.getPosition().replace("&amp;","and") + " of the " + model.getCategory().replace("&amp;","and"));
            } else {
                findViewById(R.id.description_layout).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            findViewById(R.id.description_layout).setVisibility(View.GONE);

        }

        // Hiding a phone row also hides its call button, so the isEmpty checks in the call
        // listeners guard the same case a second time.
        if(model.getPhone_1().isEmpty()){
            findViewById(R.id.phone_1_layout).setVisibility(View.GONE);
        }
        if(model.getPhone_2().isEmpty()){
            findViewById(R.id.phone_2_layout).setVisibility(View.GONE);
        }
        if(model.getPhone_3().isEmpty()){
            findViewById(R.id.phone_3_layout).setVisibility(View.GONE);
        }
        Log.d(TAG, "onCreate:getPhone_4 " + model.getPhone_4());
        if(model.getPhone_4().isEmpty()){
            Log.d(TAG, "onCreate:getPhone_4 gone");
            findViewById(R.id.phone_4_layout).setVisibility(View.GONE);
        }

        if(model.getFax().isEmpty()){
            findViewById(R.id.fax_layout).setVisibility(View.GONE);
        }

        if(model.getEmail().isEmpty()){
            findViewById(R.id.email_layout).setVisibility(View.GONE);
        }

        if(model.getAddress().isEmpty()){
            findViewById(R.id.address_layout).setVisibility(View.GONE);
        }

        // Only numbers 3 and 4 get SMS buttons. Uri.fromParts encodes the number as the
        // scheme-specific part, so "555 1234" becomes an sms: URI with the space escaped.
        findViewById(R.id.message_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = model.getPhone_3();  // The number on which you want to send SMS
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null)));

            }
        });

        findViewById(R.id.message_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = model.getPhone_4();  // The number on which you want to send SMS
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null)));

            }
        });

        // The empty check runs on the raw value but the number is trimmed before dialing. For
        // example, " 0771 " dials "tel:0771", while a value of only spaces passes the check and
        // dials "tel:".
        call_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!model.getPhone_1().isEmpty()) {
                    callIntent(model.getPhone_1().trim());

                }
            }
        });

        call_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!model.getPhone_2().isEmpty()) {
                    callIntent(model.getPhone_2().trim());
                }
            }
        });

        call_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!model.getPhone_3().isEmpty()) {
                    callIntent(model.getPhone_3().trim());

                }
            }
        });

        call_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!model.getPhone_4().isEmpty()) {
                    callIntent(model.getPhone_4().trim());

                }
            }
        });

        // The button does nothing when the email is empty, which matches the hidden email row.
        email_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!model.getEmail().isEmpty()) {
                    // ACTION_SEND with a text/plain type goes through a chooser, so any app that
                    // handles plain text can appear, not only mail apps. Subject and body start
                    // empty.
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("text/plain");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{model.getEmail()});
                    email.putExtra(Intent.EXTRA_SUBJECT, "");
                    email.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(Intent.createChooser(email, "Send Email"));
                }
            }
        });
    }

    /**
     * Dials right away only if CALL_PHONE is already granted. Otherwise, on API 23 and up it
     * starts the request flow and drops this call; below 23 it does nothing.
     */
    private void callIntent(String number) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermissions();
            }
        } else {
            startActivity(callIntent);
        }
    }

    /**
     * Returns true when the permission is already held and false after starting a request. The
     * callers here ignore the result and rely on onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int call_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (call_permission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);

        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new
                    String[listPermissionsNeeded.size()]), PERMISSION_CODE);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The map starts with CALL_PHONE marked as granted, so a result that leaves it out does
        // not open the explanation dialog. Real results then overwrite that default.
        if (requestCode == PERMISSION_CODE) {
            Map<String, Integer> perms = new HashMap<>();

            perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);

            // An empty grantResults array, such as when the request is interrupted, leaves the
            // screen as it is with no dialog.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                // Denied: the dialog offers to ask again or leave the screen.
                if (perms.get(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    explain("You need to give some mandatory permissions to continue. Do you want to give permission?");

                }

            }

        }
    }


    /**
     * Yes sends the request again and feeds back into onRequestPermissionsResult, so repeated
     * refusals bring the dialog back each time. Cancel closes this activity.
     */
    private void explain(String msg){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkAndRequestPermissions();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
        dialog.show();
    }


}
