/*
 * Binds a list of NotificationModel items to two-line rows, with the title on the first line and
 * the description on the second. The adapter reads the list it was given on every call, so changes
 * to that list show only after the adapter is notified of them.
 */
package com.talbelix.agristaff.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talbelix.agristaff.ModelClasses.NotificationModel;
import com.talbelix.agristaff.R;

import java.util.List;

/**
 * One row per notification, with its title and description.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it each time they run.
     */
    private List<NotificationModel> data;

    public NotificationAdapter(Context context, List<NotificationModel> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.two_line_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(data.get(position).getTitle());
        holder.description.setText(data.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, description;

        /**
         * Looks up both text views once per inflated row, so binding does no view searches.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.line1);
            description = itemView.findViewById(R.id.line2);
        }
    }
}
