package com.gardetro.babycare.assistance.model;

import com.gardetro.babycare.db.Child;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * A child as the lists show it: its name, and its birthday (dd/MM/yyyy), which getBirthday
 * gives for BabyCareUtils.age to turn into an age.
 */
public final class ChildrenModel {
    private final String name;
    private final String birthday;

    public ChildrenModel(String name, String birthday) {
        this.name = name;
        this.birthday = birthday;
    }

    /**
     * The children saved in the local database, in the order they were saved.
     */
    public static ArrayList<ChildrenModel> saved_children() {
        ArrayList<ChildrenModel> list = new ArrayList<>();
        // Each call opens its own Realm, and the finally closes it even if the query throws.
        Realm realm = Realm.getDefaultInstance();
        try {
            for (Child child : realm.where(Child.class).findAll()) {
                // The values are copied out here because managed Realm objects can't be read once
                // the Realm closes. No saved children gives an empty list.
                list.add(new ChildrenModel(child.getName(), child.getBirthday()));
            }
        } finally {
            realm.close();
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }
}
