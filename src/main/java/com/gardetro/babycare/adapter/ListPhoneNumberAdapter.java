/*
 * Adapter for the subscription payment numbers, showing a name and phone number in each
 * item_number row. The first three names get their own highlight colours. Tapping any row sets
 * BabyCareUtils.back_btn and opens ActivateClientRefereceFragment. The tapped number is not passed
 * on, so every row leads to the same screen.
 */
package com.gardetro.babycare.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.api.model.PaymentNumber;
import com.gardetro.babycare.installer.ActivateClientRefereceFragment;
import com.gardetro.babycare.utils.BabyCareUtils;

import java.util.ArrayList;

/**
 * This <strong>ListPhoneNumberAdapter</strong> class handles number items for the subscription purposes.
 */

public class ListPhoneNumberAdapter extends RecyclerView.Adapter<ListPhoneNumberAdapter.MyViewHolder> {

    private ArrayList<PaymentNumber> numbers;
    private Context context;
    private AppCompatActivity activity;

    public ListPhoneNumberAdapter(ArrayList<PaymentNumber> numbers, Context context, AppCompatActivity activity) {
        this.numbers = numbers;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_number, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tel_name.setText(numbers.get(position).getName());
        holder.tel_num.setText(numbers.get(position).getTelephone());

        // Only the first three rows get a colour. The view holder is reused, so the layout's white
        // text on no background is put back first.
        holder.tel_name.setTextColor(Color.WHITE);
        holder.tel_name.setBackgroundColor(Color.TRANSPARENT);
        switch (position) {
            case 0:
                // Row 0 gets grey text on yellow. Rows 1 and 2 keep the reset white text on orange
                // and blue, and rows from index 3 keep the reset look.
                holder.tel_name.setTextColor(Color.GRAY);
                holder.tel_name.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                break;
            case 1:
                holder.tel_name.setBackgroundColor(context.getResources().getColor(R.color.orange));
                break;
            case 2:
                holder.tel_name.setBackgroundColor(Color.BLUE);
                break;
        }

        holder.item_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open the client reference activation screen
                BabyCareUtils.back_btn = true;
                BabyCareUtils.launch_fragment(activity, new ActivateClientRefereceFragment());
            }
        });
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Final because they are bound once per inflated row, while their text and colours change
         * on every bind.
         */
        final TextView tel_name;
        final TextView tel_num;
        final CardView item_number;

        MyViewHolder(View itemView) {
            super(itemView);
            tel_name = (TextView) itemView.findViewById(R.id.tel_name);
            tel_num = (TextView) itemView.findViewById(R.id.tel_num);
            item_number = (CardView) itemView.findViewById(R.id.tel_container);

        }
    }
}
