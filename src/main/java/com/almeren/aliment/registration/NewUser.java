/*
 * Immutable value built once per registration from the form input and the chosen workplace.
 */
package com.almeren.aliment.registration;

/**
 * The users/<uid> record written at registration. The database maps it through the public
 * getters, which carry the keys the other screens read: name, email and workplace.
 */
final class NewUser {

    private String name;

    private String email;

    /**
     * The workplace key in the database.
     */
    private String workplace;

    /**
     * The third argument is stored as workplace. All values are kept exactly as passed, with no
     * null or empty checks.
     */
    NewUser(String name, String email, String workplaceId) {
        this.name = name;
        this.email = email;
        this.workplace = workplaceId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getWorkplace() {
        return workplace;
    }
}
