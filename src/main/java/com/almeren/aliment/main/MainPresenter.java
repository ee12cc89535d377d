/*
 * Lets the owning screen stop its presenter's background work.
 */
package com.almeren.aliment.main;

interface MainPresenter {

    void release();

}
