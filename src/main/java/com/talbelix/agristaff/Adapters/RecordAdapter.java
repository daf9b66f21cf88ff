/*
 * Binds RecordModel items to two-line rows, with the name on the first line and the position on
 * the second. Each bind also sets a click listener that opens DetailsActivity with the whole
 * record as its "data" extra; RecordModel is Serializable so it can travel in the Intent.
 */
package com.talbelix.agristaff.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talbelix.agristaff.DetailsActivity;
import com.talbelix.agristaff.ModelClasses.RecordModel;
import com.talbelix.agristaff.R;

import java.util.List;

/**
 * One row per record, with its name and position. A tap opens the record's details.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference; getItemCount reports its current size.
     */
    private List<RecordModel> data;

    public RecordAdapter(Context context, List<RecordModel> data) {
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
        // Captured by the listener below, so a tap opens the record bound at that moment;
        // rebinding the row to another position replaces the listener.
        RecordModel model = data.get(position);
        holder.name.setText(model.getName());
        holder.position.setText(model.getPosition());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is the application's, so the activity needs a new task.
                Intent intent = new Intent(context, DetailsActivity.class);
                // The key "data" must match the one the details screen reads.
                intent.putExtra("data", model);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, position;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.line1);
            position = itemView.findViewById(R.id.line2);
        }
    }
}
