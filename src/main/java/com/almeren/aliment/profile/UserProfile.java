/*
 * Read-only holder for a user's name and email, with a package-level setter for the id.
 */
package com.almeren.aliment.profile;

/**
 * The user's record at users/<uid>. Name and email come from the stored fields; the id is set
 * afterwards from the node key.
 */
final class UserProfile {

    /**
     * Not among the stored fields; it stays null until setId runs.
     */
    private String id;
    private String name;
    private String email;

    // for firebase
    public UserProfile() {}

    void setId(String id) {
        this.id = id;
    }

    String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
