/*
 * Display-only RecyclerView adapter that fills each item_hospital row with the name, type and
 * status of the hospital at that position. It attaches no listeners, and the row count is the list
 * size, so the list passed in must not be null.
 */
package com.gardetro.babycare.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.api.model.Hospital;

import java.util.ArrayList;

/**
 * ListHospiatalAdapter is the adapter class for list of hopital.
 */

public class ListHospiatalAdapter extends RecyclerView.Adapter<ListHospiatalAdapter.MyViewHolder> {

    private ArrayList<Hospital> hospitals;
    private Context context;

    public ListHospiatalAdapter(ArrayList<Hospital> list_hospital, Context context) {
        hospitals = list_hospital;
        this.context = context;
    }

    @Override
    public ListHospiatalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hospital, parent, false));
    }

    @Override
    public void onBindViewHolder(ListHospiatalAdapter.MyViewHolder holder, int position) {
        // Each bind sets all three texts, replacing whatever a reused holder showed for an earlier
        // row.
        holder.hospital_name.setText(hospitals.get(position).getName());
        holder.hospital_type.setText(hospitals.get(position).getHospital_type());
        holder.hospital_status.setText(hospitals.get(position).getHospital_status());
    }

    @Override
    public int getItemCount() {
        return hospitals.size();
    }

    /**
     * Looks the three text views up once per inflated row, so binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView hospital_name;
        TextView hospital_status;
        TextView hospital_type;

        MyViewHolder(View itemView) {
            super(itemView);
            hospital_name = (TextView) itemView.findViewById(R.id.hospital_name);
            hospital_status = (TextView) itemView.findViewById(R.id.hospital_status);
            hospital_type = (TextView) itemView.findViewById(R.id.hospital_type);
        }
    }
}
