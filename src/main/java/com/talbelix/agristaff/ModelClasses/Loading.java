/*
 * Supplies the row the paginating RecyclerView shows while the next page is loading, a view
 * inflated from the loading layout.
 */
package com.talbelix.agristaff.ModelClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talbelix.agristaff.R;

import ru.alexbykov.nopaginate.item.LoadingItem;

public class Loading implements LoadingItem {

    private Context context;

    public Loading(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading, null);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Nothing to bind: the loading view is static, so the holder from onCreateViewHolder is shown
     * as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
