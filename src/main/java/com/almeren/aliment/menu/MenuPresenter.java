/*
 * Lets the fragment start the load chain with checkWorkState and stop it with release when its
 * view is destroyed.
 */
package com.almeren.aliment.menu;

interface MenuPresenter {
    void checkWorkState();
    void release();
}
