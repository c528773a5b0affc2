/*
 * Gson fills each field from the getdoctor JSON key named in its annotation; a key missing from an
 * entry leaves its field, and the matching getter's result, null.
 */
package com.gardetro.babycare.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of getdoctor: a doctor's names and phone number.
 */
public final class Medecin {
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("phonenumber")
    private String phonenumber;

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPhonenumber() {
        return phonenumber;
    }
}
