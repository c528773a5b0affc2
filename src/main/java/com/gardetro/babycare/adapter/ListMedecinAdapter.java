/*
 * Adapter that lists doctors as "firstname lastname", each row with two buttons: one opens the
 * dialer with the doctor's number and the other opens a messaging app addressed to it. Neither
 * button places a call or sends a message itself; the user finishes the action in the app that
 * opens. Both listeners use the number read when the row was bound.
 */
package com.gardetro.babycare.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.api.model.Medecin;

import java.util.ArrayList;

/**
 * ListMedecinAdapter is the adapter class to enlist doctors.
 */

public class ListMedecinAdapter extends RecyclerView.Adapter<ListMedecinAdapter.CustomViewHolder> {

    private final Context context;
    /**
     * The empty initial list is replaced by the constructor argument, and getItemCount treats a
     * null list as zero rows.
     */
    private ArrayList<Medecin> list_medecin = new ArrayList<>();

    public ListMedecinAdapter(ArrayList<Medecin> list_medecin, Context context) {
        this.list_medecin = list_medecin;
        this.context = context;
    }

    @Override
    public ListMedecinAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(context).inflate(R.layout.contact_medecin_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ListMedecinAdapter.CustomViewHolder holder, int position) {
        // In Java string concatenation a null first or last name appears as the text "null".
        holder.name_doctor.setText(list_medecin.get(position).getFirstname() + " " + list_medecin.get(position).getLastname());

        // Dial the doctor's telephone number
        final String tel = list_medecin.get(position).getPhonenumber();
        // ACTION_DIAL only pre-fills the dialer, so the app needs no call permission for this
        // button.
        holder.medecin_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent call_doctor = new Intent(Intent.ACTION_DIAL);
                call_doctor.setData(Uri.parse("tel:" + tel));
                context.startActivity(call_doctor);
            }
        });

        // Open an sms to the doctor's number
        holder.medecin_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.fromParts builds an "sms:" URI with the number as its scheme-specific part,
                // encoding characters in it as needed.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", tel, null)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list_medecin != null ? list_medecin.size() : 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView name_doctor;
        ImageButton medecin_tel;
        ImageButton medecin_sms;

        CustomViewHolder(View itemView) {
            super(itemView);
            name_doctor = (TextView) itemView.findViewById(R.id.name_doctor_contact_medecin);
            medecin_tel = (ImageButton) itemView.findViewById(R.id.image_btn_contact_medecin_tel);
            medecin_sms = (ImageButton) itemView.findViewById(R.id.image_btn_contact_medecin_sms);
        }
    }
}
