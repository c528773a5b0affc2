package com.gardetro.babycare.api.model;

/**
 * One entry of gethealtharea: a health area of the chosen district.
 */
public final class AideSante extends Place {

    /**
     * Both values go to Place, and the spinner shows the name.
     */
    public AideSante(int id, String name) {
        super(id, name);
    }
}
