package com.almeren.aliment.workplaces;

/**
 * The id is not read from the stored fields; the interactor fills it from the snapshot key.
 */
final class Workplace {

    private String id;

    private String name;

    // for firebase
    public Workplace() {}

    void setId(String id) {
        this.id = id;
    }

    String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
