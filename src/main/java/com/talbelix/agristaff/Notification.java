/*
 * Shows a list of notifications, taken from the server when a network is up and from the local
 * history table when it is not. Online, fetch_notification shows a blocking dialog and asks for
 * the first page at offset 0. It then wipes and rewrites the history, binds the adapter and
 * attaches a paginator. The paginator calls getMoreData, which asks for the next page at offset
 * data.size() and appends to the same list and to the history. The data list is shared by the
 * adapter and the paging offset. Offline there is no paging.
 */
package com.talbelix.agristaff;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbelix.agristaff.Adapters.NotificationAdapter;
import com.talbelix.agristaff.Api.Constants;
import com.talbelix.agristaff.Databases.DataBaseHelper;
import com.talbelix.agristaff.ModelClasses.CustomError;
import com.talbelix.agristaff.ModelClasses.Loading;
import com.talbelix.agristaff.ModelClasses.NotificationModel;
import com.talbelix.agristaff.ModelClasses.RetrofitClint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.alexbykov.nopaginate.callback.OnLoadMoreListener;
import ru.alexbykov.nopaginate.paginate.NoPaginate;

public class Notification extends AppCompatActivity {
    private static final String TAG = "Notification";

    /**
     * Created by showProgress and cancelled in both callbacks of fetch_notification; it is set
     * before the request is enqueued, so the callbacks always find it.
     */
    AlertDialog dialog;
    RecyclerView recyclerView;

    DataBaseHelper helper;
    NotificationAdapter adapter;
    /**
     * The list bound to the adapter; its size is the offset for the next page, so every appended
     * item moves that offset forward.
     */
    List<NotificationModel> data;

    /**
     * Holds only the latest page received by getMoreData.
     */
    List<NotificationModel> new_data;
    /**
     * Built only after a good first page, so it exists whenever the load-more listener fires.
     */
    private NoPaginate noPaginate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        data = new ArrayList<>();
        new_data = new ArrayList<>();

        helper = new DataBaseHelper(getApplicationContext());

        // The choice is made once, when the screen is created; a network that comes back later
        // does not trigger a fetch.
        if (isNetworkAvailable()) {
            fetch_notification();
        } else {
            fetchLocalData();
        }

    }


    /**
     * Rebuilds the list from local history. The third model field is left as an empty string, and
     * an empty table gives an empty list with no message.
     */
    private void fetchLocalData() {
        data.clear();
        Cursor cursor = helper.getHistory();
        while (cursor.moveToNext()) {

            NotificationModel model = new NotificationModel(
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("number")),
                    ""
            );

            data.add(model);
        }
        // The cursor is closed once every row is read; the models keep copies of the strings.
        cursor.close();

        adapter = new NotificationAdapter(getApplicationContext(), data);
        recyclerView.setAdapter(adapter);

    }


    private void fetch_notification() {
        data.clear();

        // The dialog must exist before the request is enqueued, since both callbacks cancel it.
        showProgress();

        RetrofitClint.getInstance();
        // Offset 0 asks for the first page; later pages use the list size, for example 25 after
        // one full page.
        RetrofitClint.getApi().get_notification(Constants.TOKEN,0).enqueue(new Callback<List<NotificationModel>>() {
            @Override
            public void onResponse(Call<List<NotificationModel>> call, Response<List<NotificationModel>> response) {

                // Cancelled first, so the dialog goes away on every outcome, including an empty or
                // refused result.
                dialog.cancel();

                // This replaces the list made in onCreate, and the adapter below is bound to this
                // new list. Items that getMoreData appends therefore land in the list the adapter
                // shows.
                data = response.body();

                // The first item's result field stands for the whole response; only "1" is treated
                // as data, and an error status gives no body. History is then wiped and rewritten,
                // so offline mode shows the latest fetch.
                if (data != null && !data.isEmpty() && data.get(0).getResult().equals("1")) {
                    helper.emptyHistory();
                    for (int i = 0; i < data.size(); i++) {
                        helper.addToHistory(data.get(i).getTitle(),data.get(i).getDescription());
                    }

                    adapter = new NotificationAdapter(getApplicationContext(), data);
                    recyclerView.setAdapter(adapter);

                    // The paginator calls getMoreData when the list nears its end, using a trigger
                    // threshold of 2. It shows the custom loading and error rows while a page is
                    // pending.
                    noPaginate = NoPaginate.with(recyclerView)
                        .setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override public void onLoadMore() {
                                getMoreData();
                            }
                        })
                        .setLoadingTriggerThreshold(2)
                        .setCustomErrorItem(new CustomError(Notification.this))
                        .setCustomLoadingItem(new Loading(Notification.this))
                        .build();

                }
                else
                    Toast.makeText(Notification.this, "No data found", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<List<NotificationModel>> call, Throwable t) {
                // The history is not touched on failure, so the last good fetch remains for
                // offline use.
                dialog.cancel();
                Log.d(TAG, "onFailure:all records " + t.getMessage());
                Toast.makeText(Notification.this, "Error! " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the next page and appends it to data, to the adapter and to the history.
     */
    private void getMoreData() {

        RetrofitClint.getInstance();
        // The offset is the count already shown; with 50 items the request starts at 50.
        RetrofitClint.getApi().get_notification(Constants.TOKEN, data.size()).enqueue(new Callback<List<NotificationModel>>() {
            @Override
            public void onResponse(Call<List<NotificationModel>> call, Response<List<NotificationModel>> response) {

                new_data = response.body();
                // An error status gives no body; it fails like a lost connection.
                if (new_data == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // A page shorter than 25 items is the last one
                if (response.body().size() < 25) {
                    // No further load-more calls are made after a short page, including an empty
                    // one.
                    noPaginate.setNoMoreItems(true);
                    // A short page is appended only if its first item says "1"; for example, 10
                    // items with result "1" become items 25 to 34 after a first page of 25.
                    if (!new_data.isEmpty() && new_data.get(0).getResult().equals("1")) {
                        for (int i = 0; i < new_data.size(); i++) {
                            data.add(response.body().get(i));
                            // Each append is announced at its own index; going from 25 to 26 items
                            // reports an insert at 25.
                            adapter.notifyItemInserted(data.size() - 1);
                            helper.addToHistory(new_data.get(i).getTitle(),new_data.get(i).getDescription());
                        }
                    }
                } else {
                    // A full page of 25 or more is appended without checking its result field.
                    for (int i = 0; i < new_data.size(); i++) {
                        data.add(response.body().get(i));
                        adapter.notifyItemInserted(data.size() - 1);
                        helper.addToHistory(new_data.get(i).getTitle(),new_data.get(i).getDescription());
                    }
                }

            }

            @Override
            public void onFailure(Call<List<NotificationModel>> call, Throwable t) {
                // Paging is not stopped here, so the paginator may ask for the same offset again.
                Log.d(TAG, "onFailure:categories " + t.getMessage());
                Toast.makeText(Notification.this, "Error! " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The dialog cannot be dismissed by the user; only the fetch callbacks close it.
     */
    private void showProgress() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.loading_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();

    }

    /**
     * True only for an active network that reports itself connected; it does not check that the
     * server is reachable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
