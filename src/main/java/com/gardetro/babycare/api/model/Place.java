package com.gardetro.babycare.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A named entry of the location lists (department, town, district, health area). The spinners
 * show toString(), the name.
 */
public class Place {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    /**
     * Package-private, so only the subclasses in this package build entries by hand.
     */
    Place(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The spinners display this, so it must stay the bare name.
     */
    @Override
    public String toString() {
        return name;
    }
}
