/*
 * What the presenter drives on screen: the department list, the active department, progress and
 * errors.
 */
package com.almeren.aliment.departments;

import java.util.List;

interface DepartmentsView {
    void showDepartments(List<Department> departments);

    void showActiveDepartment(String departmentId);

    void showProgress();

    void hideProgress();

    void showError(String error);
}
