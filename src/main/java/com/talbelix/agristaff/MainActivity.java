/*
 * Runs the main directory screen: contact records are read from the local database through
 * DataBaseHelper into new_data and shown in a RecyclerView, and three search boxes narrow that
 * list into data by name, category and position. The radio buttons set the column name in type,
 * which is passed to getRecords and reused whenever all search boxes become empty. A navigation
 * drawer places a phone call or opens the about, web, notification and update screens, and
 * CALL_PHONE is requested only when a call is attempted. At the end of onCreate a Firebase
 * listener on phonebook compares remote version strings with those kept in PrefManager and offers
 * a contact update or the store page when they differ.
 */
package com.talbelix.agristaff;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talbelix.agristaff.Adapters.RecordAdapter;
import com.talbelix.agristaff.Api.Constants;
import com.talbelix.agristaff.Databases.DataBaseHelper;
import com.talbelix.agristaff.ModelClasses.PrefManager;
import com.talbelix.agristaff.ModelClasses.RecordModel;
import com.talbelix.agristaff.ModelClasses.RetrofitClint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {


    /**
     * Firebase root reference and the listener attached under phonebook; both are set in
     * checkUpdate and read again in onDestroy to detach it.
     */
    private DatabaseReference reference;
    private ValueEventListener listener;
    /**
     * Stores the last accepted database version (unique key) and app version that checkUpdate
     * compares against.
     */
    private PrefManager prefManager;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    Button btnclearinstitute, btnclearsearch , btncleardestination ;
    RadioButton name_filter, designation_filter, institute_filter;
    RecyclerView recyclerView;
    DataBaseHelper helper;
    private ImageView search_img, more;
    RecordAdapter adapter;
    /**
     * new_data keeps every record from the last fetch_records call and is the list searchData
     * filters; data receives the filtered matches, so new_data must be loaded before any search
     * runs.
     */
    List<RecordModel> data, new_data, search_data;
    EditText search_et, search_et_department ,search_et_position;
    RelativeLayout search_et_layout;
    /**
     * Holds the progress dialog from showProgress so the download callback can cancel it; the
     * update dialogs use their own local variables and leave it alone.
     */
    AlertDialog dialog;

    /**
     * Column name handed to helper.getRecords; kept so that clearing every search box reloads the
     * list for the filter still checked.
     */
    String type = "";
    private Boolean isSearching = false;
    private static final String TAG = "MainActivity";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_CODE = 13821;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Asks for dark status bar icons; any exception here is swallowed so the screen still
        // builds.
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception e) {

        }

        name_filter = findViewById(R.id.name_filter);
        designation_filter = findViewById(R.id.designation_filter);
        institute_filter = findViewById(R.id.institute_filter);

        btnclearsearch = findViewById(R.id.btnclearsearch);
        btncleardestination = findViewById(R.id.btncleardestination);
        btnclearinstitute = findViewById(R.id.btnclearinstitute);


        search_et = findViewById(R.id.search_box);
        search_et_position = findViewById(R.id.search_box_position);
        search_et_department = findViewById(R.id.search_box_department);
        search_data = new ArrayList<>();
        search_img = findViewById(R.id.search);
        more = findViewById(R.id.more);
        drawerLayout = findViewById(R.id.drawer);
        navigationView = findViewById(R.id.navi);

        helper = new DataBaseHelper(getApplicationContext());
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


        data = new ArrayList<>();
        new_data = new ArrayList<>();

        // check if app is opened after updated.
        prefManager = new PrefManager(getApplicationContext());


        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // Clearing a box fires its TextWatcher, which then re-searches or reloads the list and
        // hides this button.
        btnclearsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_et.setText("");
            }
        });


        btncleardestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_et_position.setText("");
            }
        });

        btnclearinstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_et_department.setText("");
            }
        });


        // Start state: name filter checked and the list loaded for "name" before any watcher is
        // attached, so searchData always has a loaded new_data.
        name_filter.setChecked(true);
        type = "name";
        fetch_records(helper.getRecords("name"));
        // Each filter handler sets all three buttons explicitly so only the tapped one shows
        // checked, stores the column in type and reloads from the database. Text still in the
        // search boxes is not reapplied here; the next edit to a box filters the new list.
        name_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name_filter.setChecked(true);
                designation_filter.setChecked(false);
                institute_filter.setChecked(false);
                type = "name";
                fetch_records(helper.getRecords("name"));
            }
        });

        designation_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name_filter.setChecked(false);
                designation_filter.setChecked(true);
                institute_filter.setChecked(false);
                // The designation filter uses column user3, the same column fetch_records maps to
                // position.
                type = "user3";
                fetch_records(helper.getRecords("user3"));
            }
        });
        institute_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name_filter.setChecked(false);
                designation_filter.setChecked(false);
                institute_filter.setChecked(true);
                // The institute filter uses the contact_type column.
                type = "contact_type";
                fetch_records(helper.getRecords("contact_type"));
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more icon opens the Notification screen, the same one as the drawer item.
                Intent intent = new Intent(getApplicationContext(), Notification.class);
                startActivity(intent);
            }
        });

        // All three watchers follow one pattern: show the box's clear button when an edit begins,
        // then after the edit search with all three boxes if any is non-empty, or else reload the
        // full list for type.
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // show button as typing
                btnclearsearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // after text type start searching
                if (!editable.toString().isEmpty() || !search_et_department.getText().toString().isEmpty() || !search_et_position.getText().toString().isEmpty()) {
                    searchData(editable.toString().trim(), search_et_department.getText().toString().trim(), search_et_position.getText().toString().trim());
                } else {
                    fetch_records(helper.getRecords(type));
                }


                // Hides the clear button only once its own box is empty; the other boxes' buttons
                // are left as they are.
                if (search_et.getText().toString().isEmpty()) {
                    btnclearsearch.setVisibility(View.INVISIBLE);
                }


            }
        });


        search_et_department.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // show button as typing
                btnclearinstitute.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // after text typing start searching
                if (!search_et.getText().toString().trim().isEmpty() || !editable.toString().isEmpty() || !search_et_position.getText().toString().isEmpty()) {
                    searchData(search_et.getText().toString().trim(), editable.toString().trim(), search_et_position.getText().toString().trim());
                } else {
                    fetch_records(helper.getRecords(type));
                }


                if (search_et_department.getText().toString().isEmpty()) {
                    btnclearinstitute.setVisibility(View.INVISIBLE);
                }


            }
        });
        search_et_position.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // show button as typing
                btncleardestination.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // after text typing start searching
                if (!search_et.getText().toString().trim().isEmpty() || !search_et_department.getText().toString().isEmpty() || !editable.toString().isEmpty()) {
                    searchData(search_et.getText().toString().trim(), search_et_department.getText().toString().trim(), editable.toString().trim());
                } else {
                    fetch_records(helper.getRecords(type));
                }


                if (search_et_position.getText().toString().isEmpty()) {
                    btncleardestination.setVisibility(View.INVISIBLE);
                }


            }
        });


        /**
         * navigations menu works.
         */
        View menu_view = navigationView.getHeaderView(0);
        // Closes the drawer and dials the fixed number through callIntent, which may first ask for
        // CALL_PHONE instead of calling.
        menu_view.findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.LEFT);

                callIntent("1920");
            }
        });
        menu_view.findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(getApplicationContext(), AboutUs.class);
                startActivity(intent);
            }
        });

        // Opens WebViewActivity on the fixed page passed in the url extra.
        menu_view.findViewById(R.id.web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("url", "https://www.doa.gov.lk/agristaff/");
                startActivity(intent);
            }
        });

        menu_view.findViewById(R.id.noti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(getApplicationContext(), Notification.class);
                startActivity(intent);
            }
        });


        // Opens UpdateContacts, the same screen updateDialoge starts.
        menu_view.findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(getApplicationContext(), UpdateContacts.class));
            }
        });

        menu_view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        });


        // The label shows the stored database version key. On a first run the key is still null
        // here, because checkUpdate stores it asynchronously afterwards, so "0.0 v" shows until
        // the activity is created again.
        if (prefManager.getUniqueKey() == null) {
            ((TextView) menu_view.findViewById(R.id.version)).setText("0.0 v");
        } else {
            ((TextView) menu_view.findViewById(R.id.version)).setText(prefManager.getUniqueKey() + " v");
        }


        // Started last, once the views and prefManager that its callbacks use are ready.
        checkUpdate();


    }


    /**
     * Rebuilds data from new_data, keeping records whose name, position and category each contain
     * the matching query, ignoring case. An empty query is contained in any string, so it never
     * excludes. Example: name "agr" with the other two empty keeps a record named "Agronomy Unit",
     * since "agronomy unit" contains "agr". A record with a null field throws inside the try and
     * is skipped.
     */
    private void searchData(String name, String department, String position) {

        Log.d(TAG, "searchData:name -> " + name);
        Log.d(TAG, "searchData:department -> " + department);
        Log.d(TAG, "searchData:position -> " + position);


        // Cleared first so repeated searches never stack results from earlier queries.
        data.clear();

        for (int i = 0; i < new_data.size(); i++) {
            try {
                if (new_data.get(i).getName().toLowerCase().contains(name.toLowerCase())
                        && new_data.get(i).getPosition().toLowerCase().contains(position.toLowerCase())
                        && new_data.get(i).getCategory().toLowerCase().contains(department.toLowerCase())) {
                    Log.d(TAG, "searchData: if run ");
                    data.add(new_data.get(i));
                }
            } catch (Exception e) {

            }
        }
        // Matches are ordered by RecordModel.RecordIdComparator before a new adapter is set on the
        // list.
        Collections.sort(data, RecordModel.RecordIdComparator);

        adapter = new RecordAdapter(getApplicationContext(), data);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Replaces new_data with every row of the cursor and shows the whole list. Columns user1,
     * user2 and user3 become phone 4, fax and position, and category_id becomes category, which
     * searchData filters on.
     */
    private void fetch_records(Cursor res) {

        // Clearing first keeps reloads from duplicating records.
        new_data.clear();
        while (res.moveToNext()) {

            RecordModel model = new RecordModel();
            model.setId(res.getString(res.getColumnIndex("id")));
            model.setPhone_1(res.getString(res.getColumnIndex("phone1")));
            model.setPhone_2(res.getString(res.getColumnIndex("phone2")));
            model.setPhone_3(res.getString(res.getColumnIndex("phone3")));
            model.setPhone_4(res.getString(res.getColumnIndex("user1")));
            model.setAddress(res.getString(res.getColumnIndex("address")));
            model.setEmail(res.getString(res.getColumnIndex("email")));
            model.setFax(res.getString(res.getColumnIndex("user2")));
            model.setCategory(res.getString(res.getColumnIndex("category_id")));
            model.setContact_type(res.getString(res.getColumnIndex("contact_type")));
            model.setPosition(res.getString(res.getColumnIndex("user3")));
            model.setName(res.getString(res.getColumnIndex("name")));

            Log.d(TAG, "fetch_records: " + res.getString(res.getColumnIndex("contact_type")));


            new_data.add(model);

        }
        // The cursor is closed here, so callers must not reuse it.
        res.close();
        Collections.sort(data, RecordModel.RecordIdComparator);
        // The adapter shows new_data itself, the unfiltered list.
        adapter = new RecordAdapter(getApplicationContext(), new_data);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Places a direct call with ACTION_CALL. Without CALL_PHONE it requests the permission on API
     * 23 and up and returns without calling, so the user must tap again once the permission is
     * granted.
     */
    private void callIntent(String s) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + s));

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermissions();
            }
            return;
        } else {
            startActivity(callIntent);
        }
    }

    /**
     * Requests CALL_PHONE if missing and returns false when a request was issued, true when it is
     * already granted; the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int call = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (call != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(MainActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSION_CODE);
            return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_CODE:
                // CALL_PHONE is seeded as granted so it only counts as denied when the results
                // actually report a denial.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);

                // An empty grantResults, which an interrupted request can yield, is ignored with
                // no prompt.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        explain("You need to give some mandatory permissions to continue. Do you want to give permission?");
                    }
                }
                break;
        }
    }

    /**
     * Yes asks for the permission again; Cancel closes the activity with finish.
     */
    private void explain(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
        dialog.setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkAndRequestPermissions();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        dialog.show();
    }

    /**
     * Shows a non-cancelable loading dialog and keeps it in the dialog field, so it stays up until
     * code calls cancel on it.
     */
    private void showProgress() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.loading_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Downloads all records with Constants.TOKEN; on success it empties the local table, inserts
     * the response and cancels the progress dialog. Failures are only logged.
     */
    private void fetch_records_background() {
        showProgress();
        RetrofitClint.getInstance();
        RetrofitClint.getApi()
                .get_all_record(Constants.TOKEN)
                .enqueue(new Callback<List<RecordModel>>() {
                    @Override
                    public void onResponse(Call<List<RecordModel>> call, Response<List<RecordModel>> response) {
                        // The table is emptied before inserting so it holds only the downloaded
                        // set.
                        helper.emptyRecords();
                        Log.d(TAG, "onResponse:fetch_records_background " + response.body().size());
                        // Records are inserted from last to first: for three items the indices run
                        // 2, 1, 0.
                        for (int i = response.body().size() - 1; i >= 0; i--) {
                            Log.d(TAG, "onResponse:fetch_records_background i: " + i + " " + response.body().get(i).getName());
                            helper.addToRecords(response.body().get(i));
                        }
                        dialog.cancel();

                    }

                    @Override
                    public void onFailure(Call<List<RecordModel>> call, Throwable t) {
                        Log.d(TAG, "onFailure:fetch_records_background " + t.getMessage());
                    }
                });

    }

    /**
     * Opens the store page with the market scheme; if no app handles that intent, the
     * ActivityNotFoundException branch opens the web store page instead.
     */
    private void ratetheapp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }


    private void checkUpdate() {
        Log.d(TAG, "checkUpdate: call ");
        reference = FirebaseDatabase.getInstance().getReference();
        // addValueEventListener stays attached and runs onDataChange on every change under
        // "phonebook", not just once, so both prompts can reappear while the activity lives.
        // onDestroy removes it.
        listener = reference.child("phonebook").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Both values are read as strings and compared with equals, so any difference, not
                // just a higher number, counts as new.
                String version = snapshot.child("version").getValue().toString();
                String app_version = snapshot.child("app_version").getValue().toString();
                Log.d(TAG, "onDataChange:checkUpdate " + version);
                // With no stored key, the remote version is saved silently as the baseline, so a
                // first run shows no prompt. Example: stored "3", remote "4" shows updateDialoge;
                // the key changes only when the user taps update, so cancel leaves the mismatch
                // and the prompt returns on the next change or launch.
                if (prefManager.getUniqueKey() != null) {
                    if (!prefManager.getUniqueKey().equals(version)) {
                        updateDialoge(version);
                    }
                } else {
                    prefManager.setUniqueKey(version);
                }

                // Same baseline-then-compare rule for the app version, which leads to
                // updateAppDialoge.
                if (prefManager.getAppVersion() != null) {
                    if (!prefManager.getAppVersion().equals(app_version)) {
                        updateAppDialoge(app_version);
                    }
                } else {
                    prefManager.setAppVersion(app_version);
                }

            }


            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Only logged; no prompt is shown and the stored versions stay unchanged.
                Log.d(TAG, "onCancelled: " + error.getMessage());
            }


        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses reference and listener set by checkUpdate in onCreate, so that call must stay in
        // onCreate.
        reference.child("phonebook").removeEventListener(listener);
    }


    /**
     * Offers a contact update for the given remote version. Tapping update saves it as the stored
     * key before starting UpdateContacts, so the same version no longer prompts; cancel saves
     * nothing.
     */
    private void updateDialoge(String version) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.database_update, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setView(view);


        builder.setPositiveButton("update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                prefManager.setUniqueKey(version);
                // call update
                startActivity(new Intent(getApplicationContext(), UpdateContacts.class));

            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        // A local variable, so the progress dialog in the dialog field is not replaced.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same pattern for a new app release: view saves app_version and opens the store through
     * ratetheapp; cancel saves nothing, so the prompt can return.
     */
    private void updateAppDialoge(String app_version) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.version_update, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setView(view);


        builder.setPositiveButton("view", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                prefManager.setAppVersion(app_version);
                ratetheapp();

            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
