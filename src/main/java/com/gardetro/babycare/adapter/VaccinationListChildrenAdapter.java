/*
 * Adapter that lists children for the vaccination section. Each row shows the child's name and age
 * text, and a tap opens RendezVousActivity with the age in days as an int "age" extra. It reuses
 * the item_child layout of the assistance list but attaches only a click listener.
 */
package com.gardetro.babycare.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.assistance.model.ChildrenModel;
import com.gardetro.babycare.conseils.RendezVousActivity;
import com.gardetro.babycare.utils.BabyCareUtils;

import java.util.ArrayList;

/**
 * VaccinationListChildrenAdapter is the adapter to render children.
 */

public class VaccinationListChildrenAdapter extends RecyclerView.Adapter<VaccinationListChildrenAdapter.MyViewHolder> {

    private ArrayList<ChildrenModel> list_children;
    private Context context;

    public VaccinationListChildrenAdapter(ArrayList<ChildrenModel> list_childrean, Context context) {
        this.list_children = list_childrean;
        this.context = context;
    }

    @Override
    public VaccinationListChildrenAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_child, parent, false));
    }

    @Override
    public void onBindViewHolder(VaccinationListChildrenAdapter.MyViewHolder holder, int position) {
        holder.child_name.setText(list_children.get(position).getName());
        holder.age.setText(BabyCareUtils.age(list_children.get(position).getBirthday())[0]);
        // BabyCareUtils.age is called again here, so each bind computes the age twice.
        final String age_days = BabyCareUtils.age(list_children.get(position).getBirthday())[1]; // 1 --> days

        holder.child_item_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RendezVousActivity.class);
                // Parsed only when the row is tapped: "120" becomes 120, and a non-numeric string
                // would throw NumberFormatException at that point.
                intent.putExtra("age", Integer.parseInt(age_days));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_children.size();
    }

    /**
     * Caches the row's name, age and card views; only the card gets a listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView child_name;
        TextView age;
        final CardView child_item_container;

        MyViewHolder(View itemView) {
            super(itemView);

            child_name = (TextView) itemView.findViewById(R.id.child_name);
            age = (TextView) itemView.findViewById(R.id.age_child);
            child_item_container = (CardView) itemView.findViewById(R.id.child_item_container);
        }
    }
}
