/*
 * Supplies the row the paginating RecyclerView shows when a page load fails. It is a view inflated
 * from the error layout, and tapping its button asks the pagination library to retry through the
 * listener passed in at bind time.
 */
package com.talbelix.agristaff.ModelClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbelix.agristaff.R;

import ru.alexbykov.nopaginate.callback.OnRepeatListener;
import ru.alexbykov.nopaginate.item.ErrorItem;

public class CustomError implements ErrorItem {

    private Context context;

    public CustomError(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.error, null);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is the simplest
        // holder for a view with no fields to cache.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, OnRepeatListener onRepeatListener) {

        ImageView btn = holder.itemView.findViewById(R.id.button);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRepeatListener != null) {
                    onRepeatListener.onClickRepeat();
                }
            }
        });

    }
}
