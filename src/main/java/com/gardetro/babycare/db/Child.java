/*
 * Realm stores the three string fields as one table row. There is no primary key, so two children
 * with the same name can both be saved, and ChildrenModel.saved_children reads both of them.
 */
package com.gardetro.babycare.db;

import io.realm.RealmObject;

/**
 * A child stored in the local database; the birthday is dd/MM/yyyy.
 */
public class Child extends RealmObject {
    private String name;
    private String gender;
    private String birthday;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
