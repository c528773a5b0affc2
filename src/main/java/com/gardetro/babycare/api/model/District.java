package com.gardetro.babycare.api.model;

/**
 * One entry of getdistrictlocation: a health district of the chosen town.
 */
public final class District extends Place {

    /**
     * Place stores both, and the spinner lists the entry by name.
     */
    public District(int id, String name) {
        super(id, name);
    }
}
