package com.gardetro.babycare.api.model;

/**
 * One entry of getdepartmentlocation: a department of the chosen region.
 */
public final class Departement extends Place {

    /**
     * Place holds both, and toString gives the name for the spinner.
     */
    public Departement(int id, String name) {
        super(id, name);
    }
}
