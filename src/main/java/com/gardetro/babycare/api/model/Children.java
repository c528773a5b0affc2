package com.gardetro.babycare.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of getchild: a child stored on the server, its birthday as year/month/day.
 */
public final class Children {
    @SerializedName("name")
    private String name;
    /**
     * The server's key is "birthdate", in year/month/day, not the local dd/MM/yyyy.
     */
    @SerializedName("birthdate")
    private String birthday;
    /**
     * The server's key is "sexe".
     */
    @SerializedName("sexe")
    private String gender;

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }
}
