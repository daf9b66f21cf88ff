/*
 * Downloads the full records list again and replaces the local table with it, showing item-by-item
 * progress, then closes. Unlike the splash path it never checks the current count. On failure it
 * keeps the old rows and also closes. Inserts run on a background thread and post progress to the
 * UI thread through the shared data field.
 */
package com.talbelix.agristaff;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talbelix.agristaff.Api.Constants;
import com.talbelix.agristaff.Databases.DataBaseHelper;
import com.talbelix.agristaff.ModelClasses.RecordModel;
import com.talbelix.agristaff.ModelClasses.RetrofitClint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateContacts extends AppCompatActivity {
    private static final String TAG = "Splash";


    /**
     * Replaced by the response body and read by the worker thread and its UI tasks.
     */
    private List<RecordModel> data;

    ProgressBar bar;
    DataBaseHelper helper;
    TextView textView2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_contacts);

        // dark status bar icons on a light background
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception e) {
        }

        bar = findViewById(R.id.progressBar);
        helper = new DataBaseHelper(getApplicationContext());
        textView2 = findViewById(R.id.textView2);

        data = new ArrayList<>();

        // The update starts as soon as the screen opens; no user action is needed.
        fetch_records();

    }

    /**
     * Only closes this screen and returns to the one that opened it.
     */
    private void nextActivity(){
        finish();
    }

    private void fetch_records() {
        data.clear();
        RetrofitClint.getInstance();
        RetrofitClint.getApi().get_all_record(Constants.TOKEN).enqueue(new Callback<List<RecordModel>>() {
            @Override
            public void onResponse(Call<List<RecordModel>> call, Response<List<RecordModel>> response) {
                data = response.body();

                // An error status gives no body and an empty list no result; both fail like a lost
                // connection.
                if (data == null || data.isEmpty()) {
                    onFailure(call, new IOException("no records (HTTP " + response.code() + ")"));
                    return;
                }
                // The bar counts items; with 120 records it runs from 1 to 120.
                bar.setMax(data.size());
                if (data.get(0).getResult().equals("1")) {
                    // The table is cleared only once a good download is in hand, before the
                    // inserts, so the new download is never mixed with old rows.
                    helper.emptyRecords();
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Inserts go from last to first, matching the order used at start-up.
                            for (int i = data.size() - 1; i >= 0; i--) {
                                helper.addToRecords(data.get(i));

                                // The number stored so far; with 120 items, i = 0 gives 120.
                                int finalI = data.size() - i;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // For example, 30 of 120 shows 25%.
                                        double prog = Float.parseFloat("" + finalI) / data.size() * 100;

                                        textView2.setText(Math.round(prog) + "% Updating please wait...");
                                        bar.setProgress(finalI);
                                    }
                                });

                            }
                            // Posted after the last progress task, so the screen closes only once
                            // every record is stored.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    nextActivity();
                                }
                            });
                        }
                    });
                    thread.start();
                    thread.setPriority(Thread.MAX_PRIORITY);
                } else {
                    // A refused result leaves the table untouched, since it is cleared only in the
                    // "1" branch.
                    onFailure(call, new IOException("result " + data.get(0).getResult()));
                }

            }

            @Override
            public void onFailure(Call<List<RecordModel>> call, Throwable t) {
                Log.d(TAG, "onFailure:all records " + t.getMessage());
                Toast.makeText(UpdateContacts.this, "Error! " + t.getMessage(), Toast.LENGTH_SHORT).show();
                // The old records stay, and the screen closes as back is disabled here.
                nextActivity();
            }
        });
    }

    // Back is disabled while the contacts are being updated
    @Override
    public void onBackPressed() {
    }
}
