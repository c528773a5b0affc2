/*
 * RecyclerView adapter for the assistance section that shows each child's name and age text and
 * starts a guided flow when a card is tapped. A tap on a child younger than 90 days stores the
 * name and age in the "child" preferences and opens TemperatureActivity directly. An older child
 * first gets a convulsion yes/no dialog: "no" opens TemperatureActivity with a "convulsion" extra,
 * and "yes" shows AssistanceConvulsion in container_assistance. A long press offers a menu to
 * delete the child from Realm or to edit it through ModifyChildDetails. BabyCareUtils.age supplies
 * the age: element 0 is displayed and element 1 is the age in days.
 */
package com.gardetro.babycare.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetro.babycare.R;
import com.gardetro.babycare.assistance.TemperatureActivity;
import com.gardetro.babycare.assistance.fragment.AssistanceConvulsion;
import com.gardetro.babycare.assistance.fragment.ModifyChildDetails;
import com.gardetro.babycare.assistance.model.ChildrenModel;
import com.gardetro.babycare.db.Child;
import com.gardetro.babycare.utils.BabyCareUtils;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * ListChildrenAdapter is the adapter class to enlist children to the assistance section.
 */

public class ListChildrenAdapter extends RecyclerView.Adapter<ListChildrenAdapter.MyViewHolder> {

    /**
     * Rows come only from this list, which the adapter never adds to or removes from.
     */
    private ArrayList<ChildrenModel> list_children;
    private Context context;
    private AppCompatActivity activity;
    /**
     * Static hand-off fields, shared by every instance, filled from the long-press menu just
     * before ModifyChildDetails is launched. They keep the last child chosen for editing.
     */
    public static String child_name;
    public static String child_birthday;

    /**
     * The activity is needed for preferences and fragment transactions, and the context for
     * inflating rows and starting activities.
     */
    public ListChildrenAdapter(ArrayList<ChildrenModel> list_children, Context context, AppCompatActivity activity) {
        this.list_children = list_children;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public ListChildrenAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListChildrenAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_child, parent, false));
    }

    @Override
    public void onBindViewHolder(final ListChildrenAdapter.MyViewHolder holder, final int position) {

        holder.child_name.setText(list_children.get(position).getName());
        holder.age.setText(BabyCareUtils.age(list_children.get(position).getBirthday())[0]);
        final String name = list_children.get(position).getName();
        // Age in days as a string, parsed only on tap: "89" takes the fever path and "90" gets the
        // convulsion question.
        final String age_days = BabyCareUtils.age(list_children.get(position).getBirthday())[1];

        final SharedPreferences preferences = activity.getSharedPreferences("child", Context.MODE_PRIVATE);

        holder.item_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Question fever
                if (Integer.parseInt(age_days) < 90) {
                    preferences.edit().putString("name", name).putString("age", age_days).apply();
                    context.startActivity(new Intent(context, TemperatureActivity.class));
                } else {
                    // Question convulsion
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.convulsion)
                            .setMessage(R.string.hide_convulsion)
                            .setNegativeButton(R.string.non, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Records convulsion_yes as false and passes a "convulsion"
                                    // extra that the direct fever path does not send.
                                    preferences.edit().putString("name", name).putString("age", age_days).putBoolean("convulsion_yes", false).apply();
                                    Intent intent = new Intent(context, TemperatureActivity.class);
                                    intent.putExtra("convulsion", "c");
                                    context.startActivity(intent);
                                }
                            })
                            .setPositiveButton(R.string.oui, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    preferences.edit().putString("name", name).putString("age", age_days).putBoolean("convulsion_yes", true).apply();
                                    // Instead of starting a new activity, this replaces the
                                    // content of container_assistance in the current one.
                                    BabyCareUtils.launch_fragment(activity, new AssistanceConvulsion(), R.id.container_assistance);
                                }
                            }).show();
                }
            }
        });

        holder.item_child.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(context)
                        .setItems(context.getResources().getStringArray(R.array.child_option), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index into R.array.child_option: 0 deletes and 1
                                // edits. Any other index does nothing.
                                switch (which) {
                                    case 0:
                                        final Realm realm = Realm.getDefaultInstance();
                                        try {
                                            // Matching on both name and birthday keeps two
                                            // children with the same name but different birthdays
                                            // apart.
                                            final Child child = realm.where(Child.class).equalTo("name", name).and().equalTo("birthday", list_children.get(position).getBirthday()).findFirst();
                                            realm.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(@NonNull Realm realm) {
                                                    // The query gives null when nothing matches, for
                                                    // example when the child was already deleted, and
                                                    // the transaction then commits with no change.
                                                    if (child != null) {
                                                        child.deleteFromRealm();
                                                    }
                                                }
                                            });
                                        } finally {
                                            // Closed in finally so the instance is released even
                                            // if the query or the transaction throws.
                                            realm.close();
                                        }

                                        // Flags the change so that BienvenuActivity sends the children to
                                        // the server again; the adapter's own list is not updated here.
                                        activity.getSharedPreferences("babycare", Context.MODE_PRIVATE).edit().putBoolean("child_change", true).apply();
                                        break;
                                    case 1:
                                        // Uses the position captured at bind time, read when the
                                        // menu entry is picked.
                                        child_birthday = list_children.get(position).getBirthday();
                                        child_name = name;
                                        BabyCareUtils.launch_fragment(activity, new ModifyChildDetails(), R.id.container_assistance);
                                        break;
                                }
                            }
                        }).show();
                // Returning true consumes the long press, so the ordinary click listener does not
                // fire as well.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list_children.size();
    }

    /**
     * Holds the views of one item_child row; the card receives both the click and the long-click
     * listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView child_name;
        TextView age;
        final CardView item_child;

        MyViewHolder(View itemView) {
            super(itemView);
            item_child = (CardView) itemView.findViewById(R.id.child_item_container);
            child_name = (TextView) itemView.findViewById(R.id.child_name);
            age = (TextView) itemView.findViewById(R.id.age_child);
        }
    }
}
