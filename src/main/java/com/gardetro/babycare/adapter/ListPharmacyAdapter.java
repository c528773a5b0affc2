/*
 * Display-only adapter: each item_pharmacy row shows the name, location and two phone numbers of
 * the pharmacy at that position. The list is only read, no listeners are attached, and the row
 * count is the list size, so the list must not be null.
 */
package com.gardetro.babycare.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.api.model.Pharmacy;

import java.util.ArrayList;

/**
 * ListPharmacyAdapter is the adapter class for list of pharmacy.
 */

public class ListPharmacyAdapter extends RecyclerView.Adapter<ListPharmacyAdapter.MyViewHolder> {

    private ArrayList<Pharmacy> pharmacies;
    private Context context;

    public ListPharmacyAdapter(ArrayList<Pharmacy> pharmacies, Context context) {
        this.pharmacies = pharmacies;
        this.context = context;
    }

    @Override
    public ListPharmacyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pharmacy, parent, false));
    }

    @Override
    public void onBindViewHolder(ListPharmacyAdapter.MyViewHolder holder, int position) {

        // Every bind sets all four fields, so a reused holder never keeps text from an earlier
        // pharmacy.
        holder.pharmacy_name.setText(pharmacies.get(position).getNom());
        holder.pharmacy_location.setText(pharmacies.get(position).getLocalisation());
        holder.pharmacy_tel1.setText(pharmacies.get(position).getTelephone1());
        holder.pharmacy_tel2.setText(pharmacies.get(position).getTelephone2());
    }

    @Override
    public int getItemCount() {
        return pharmacies.size();
    }

    /**
     * Caches the four text views of one row so that binding does not look them up again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView pharmacy_name;
        TextView pharmacy_location;
        TextView pharmacy_tel1;
        TextView pharmacy_tel2;

        MyViewHolder(View itemView) {
            super(itemView);

            pharmacy_name = (TextView) itemView.findViewById(R.id.pharmacy_name);
            pharmacy_location = (TextView) itemView.findViewById(R.id.pharmacy_location);
            pharmacy_tel1 = (TextView) itemView.findViewById(R.id.pharmacy_tel1);
            pharmacy_tel2 = (TextView) itemView.findViewById(R.id.pharmacy_tel2);
        }
    }
}
