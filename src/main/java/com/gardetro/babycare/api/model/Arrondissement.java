package com.gardetro.babycare.api.model;

/**
 * One entry of gettownlocation: a town (arrondissement) of the chosen department.
 */
public final class Arrondissement extends Place {

    /**
     * Place keeps the id and name and shows the name.
     */
    public Arrondissement(int id, String name) {
        super(id, name);
    }
}
