/*
 * Shows stored RosteredPassenger records in a RecyclerView, one text line per record built from
 * the name, id and type. The list is kept as passed in, so changes to it appear only after the
 * caller notifies the adapter.
 */
package com.rallevik.driver.lite.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.databasetables.RosteredPassenger;

import java.util.List;

public class HiddenDatabaseAdapter extends RecyclerView.Adapter<HiddenDatabaseAdapter.MyViewHolder> {
    private List<RosteredPassenger> passengers;

    public HiddenDatabaseAdapter(List<RosteredPassenger> passengers1) {
        this.passengers = passengers1;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        RosteredPassenger rosteredPassenger = passengers.get(position);
        // The fields are joined with " | ", for example "A | 17 | GUEST".
        holder.hiddenEmployeeNameTv.setText(rosteredPassenger.getName() + " | " + rosteredPassenger.getStwId() + " | " + rosteredPassenger.getEmpType());

    }

    @Override
    public int getItemCount() {
        // A null list given to the constructor throws here.
        return passengers.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hidden_database_card, parent, false);
        ButterKnife.bind(this, itemView);
        return new MyViewHolder(itemView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView hiddenEmployeeNameTv;

        MyViewHolder(View view) {
            super(view);
            // Binding here fills hiddenEmployeeNameTv before onBindViewHolder reads it.
            ButterKnife.bind(this, view);
        }
    }
}
