/*
 * Calls the departments panel makes to load data, change the active department and detach.
 */
package com.almeren.aliment.departments;

interface DepartmentsPresenter {
    void loadDepartments();

    void loadActiveDepartment();

    void changeActiveDepartment(String departmentUid);

    void release();
}
