/*
 * Realm keeps one profile row per client id. The phone, names, birthday, gender, region,
 * department and town are all plain strings, and nothing in this class checks or parses them.
 */
package com.gardetro.babycare.db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The user's profile in the local database, keyed by the server's client id; the birthday is
 * dd/MM/yyyy.
 */
public class User extends RealmObject {
    /**
     * The primary key makes the id unique in the table: a second copyToRealm with the same id is
     * refused, while copyToRealmOrUpdate replaces the existing row.
     */
    @PrimaryKey
    private int id;
    private String phone;
    private String fname;
    private String lname;
    /**
     * Kept as dd/MM/yyyy text, so any age calculation has to parse it first.
     */
    private String birthday;
    private String gender;
    private String region;
    private String department;
    private String town;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }
}
