/*
 * Holds one workplace's name and id; the id is the database key, set after the record is read.
 */
package com.almeren.aliment.workplaces;

public final class Workplace {

    private String id;

    private String name;

    // for firebase
    public Workplace() {}

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
