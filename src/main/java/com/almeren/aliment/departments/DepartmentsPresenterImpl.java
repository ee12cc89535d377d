/*
 * Connects a DepartmentsView to the interactor and implements all three interactor callbacks
 * itself. loadDepartments chains two reads, first the workplace and then that workplace's
 * departments. A change of active department reports through onSuccess, the same path as loading
 * it, so the view handles both alike. release nulls the view, and every callback that touches the
 * view checks for that first, so results arriving after release are dropped.
 */
package com.almeren.aliment.departments;

import java.util.List;

final class DepartmentsPresenterImpl implements DepartmentsPresenter, DepartmentsInteractor.DepartmentsCallback,
        DepartmentsInteractor.Callback, DepartmentsInteractor.WorkplaceCallback {

    private DepartmentsView view;
    private DepartmentsInteractor interactor;

    DepartmentsPresenterImpl(DepartmentsView view, String uid) {
        this.view = view;
        interactor = new DepartmentsInteractorImpl(uid);
    }

    @Override
    public void loadDepartments() {
        view.showProgress();

        interactor.loadUserWorkplace(this);
    }

    @Override
    public void loadActiveDepartment() {
        interactor.loadActiveDepartment(this);
    }

    @Override
    public void changeActiveDepartment(String departmentUid) {
        view.showProgress();

        interactor.changeActiveDepartment(departmentUid, this);
    }

    @Override
    public void release() {
        view = null;
    }

    @Override
    public void onDepartmentsLoadSuccess(List<Department> departments) {
        if (!isReleased()) {
            view.hideProgress();
            view.showDepartments(departments);
        }
    }

    @Override
    public void onWorkplaceLoadSuccess(String workplaceId) {
        // This step does not touch the view, so it needs no release check; the final department
        // result is checked in onDepartmentsLoadSuccess.
        interactor.loadDepartments(workplaceId, this);
    }

    @Override
    public void onLoadError(String error) {
        if (!isReleased()) {
            view.hideProgress();
            view.showError(error);
        }
    }

    @Override
    public void onSuccess(String departmentId) {
        if (!isReleased()) {
            view.hideProgress();
            view.showActiveDepartment(departmentId);
        }
    }

    @Override
    public void onError(String error) {
        if (!isReleased()) {
            view.hideProgress();
            view.showError(error);
        }
    }

    private boolean isReleased() {
        return view == null;
    }
}
