package com.almeren.aliment.registration;

/**
 * The users/<uid> record written at registration. The database maps it by field name, so the
 * fields carry the keys the other screens read: name, email and workplace.
 */
final class NewUser {

    private String name;

    private String email;

    /**
     * The workplace key in the database.
     */
    private String workplace;

    NewUser(String name, String email, String workplaceId) {
        this.name = name;
        this.email = email;
        this.workplace = workplaceId;
    }
}
