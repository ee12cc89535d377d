/*
 * Asynchronous access to the user's workplace, that workplace's departments and the user's active
 * department. Each call reports through its matching callback, and failures arrive as message
 * strings.
 */
package com.almeren.aliment.departments;

import java.util.List;

interface DepartmentsInteractor {

    interface Callback {
        void onSuccess(String departmentId);

        void onError(String error);
    }

    interface WorkplaceCallback {
        void onWorkplaceLoadSuccess(String workplaceId);

        void onLoadError(String error);
    }

    interface DepartmentsCallback {
        void onDepartmentsLoadSuccess(List<Department> departments);

        void onLoadError(String error);
    }

    void loadUserWorkplace(WorkplaceCallback callback);

    void loadDepartments(String workplaceUid, DepartmentsCallback callback);

    void loadActiveDepartment(Callback callback);

    void changeActiveDepartment(String departmentUid, Callback callback);
}
