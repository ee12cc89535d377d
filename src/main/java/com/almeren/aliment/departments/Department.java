/*
 * Holds one department's id and name; two departments are equal only when both their id and their
 * name match.
 */
package com.almeren.aliment.departments;

final class Department {

    /**
     * Filled from the database key by the interactor, not from the stored fields.
     */
    private String id;
    private String name;

    /**
     * Needed so the Firebase mapping in getValue(Department.class) can create the object.
     */
    public Department() {}

    void setId(String id) {
        this.id = id;
    }

    String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Department)) return false;

        Department that = (Department) o;

        return id.equals(that.id) && name.equals(that.name);

    }

    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + name.hashCode();
        return result;
    }
}
