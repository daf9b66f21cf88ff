/*
 * Decides at start-up whether the local records table needs filling, then opens the main screen.
 * If records already exist, it waits 2.3 seconds with a full progress bar and moves on. Otherwise
 * it downloads all records and inserts them on a background thread, updating the bar and a percent
 * label on the UI thread, then moves on. The data field is shared by the callback, the worker
 * thread and the posted UI tasks.
 */
package com.talbelix.agristaff;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class Splash extends AppCompatActivity {
    private static final String TAG = "Splash";


    /**
     * Replaced by the response body; the worker thread and the UI tasks it posts both read its
     * size.
     */
    private List<RecordModel> data;

    ProgressBar bar;
    DataBaseHelper helper;
    TextView textView2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // dark status bar icons on a light background
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception e) {
        }

        bar = findViewById(R.id.progressBar);
        helper = new DataBaseHelper(getApplicationContext());


        data = new ArrayList<>();

        textView2 = findViewById(R.id.textView2);

        // Any stored record skips the download; the records are not refreshed here.
        if (helper.countRecords() > 0) {
            bar.setMax(100);

            // A fixed 2300 ms pause before leaving, so the splash is always seen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    textView2.setText("100% Updating please wait...");
                    bar.setProgress(100);
                    nextActivity();
                }
            }, 2300);
        } else {
            fetch_records();
        }

    }

    /**
     * finish removes the splash, so back from the main screen does not return to it.
     */
    private void nextActivity(){
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

    private void fetch_records() {
        data.clear();
        RetrofitClint.getInstance();
        RetrofitClint.getApi().get_all_record(Constants.TOKEN).enqueue(new Callback<List<RecordModel>>() {
            @Override
            public void onResponse(Call<List<RecordModel>> call, Response<List<RecordModel>> response) {
                data = response.body();

                // The count is checked again when the response arrives; if records exist by then,
                // the download is dropped and the timed path runs instead.
                if (helper.countRecords() == 0) {
                    // An error status gives no body and an empty list no result; both fail like a lost
                    // connection.
                    if (data == null || data.isEmpty()) {
                        onFailure(call, new IOException("no records (HTTP " + response.code() + ")"));
                        return;
                    }
                    // The bar counts items, not percent, so its value runs from 1 up to the list
                    // size.
                    bar.setMax(data.size());
                    if (data.get(0).getResult().equals("1")) {
                        // Inserts run off the main thread; every view change is posted back with
                        // runOnUiThread.
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Walks the list from last to first, so the last downloaded item
                                // is stored first.
                                for (int i = data.size() - 1; i >= 0; i--) {
                                    helper.addToRecords(data.get(i));

                                    // finalI is the number of items stored so far; with 200 items,
                                    // i = 199 gives 1 and i = 0 gives 200.
                                    int finalI = data.size() - i;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The percent of items stored; 50 of 200 gives 25, and
                                            // the label shows 25%.
                                            double prog = Float.parseFloat("" + finalI) / data.size() * 100;

                                            textView2.setText(Math.round(prog) + "% Updating please wait...");
                                            bar.setProgress(finalI);
                                        }
                                    });

                                }
                                // Posted after every progress task from this thread, so the main
                                // screen opens only after the last insert.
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
                        // A first item whose result is not "1" aborts the whole download, and
                        // nothing is stored.
                        onFailure(call, new IOException("result " + data.get(0).getResult()));
                    }
                } else {

                    bar.setMax(100);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bar.setProgress(100);
                            textView2.setText("100% Updating please wait...");
                            nextActivity();
                        }
                    }, 2300);

                }

            }
            @Override
            public void onFailure(Call<List<RecordModel>> call, Throwable t) {
                // On failure, or a refused result, the screen stays on the splash with a toast. No
                // retry is made.
                Log.d(TAG, "onFailure:all records " + t.getMessage());
                Toast.makeText(Splash.this, "Error! " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
