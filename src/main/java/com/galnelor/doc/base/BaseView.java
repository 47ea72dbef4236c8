/*
 * Every method is a default no-op, so an implementing screen overrides only the page states it
 * actually shows.
 */
package com.galnelor.doc.base;

/**
 * The page states a presenter can show. A screen without such pages keeps the empty defaults.
 */
public interface BaseView {

    default void showLoadingPage() {
    }

    default void showSucessPage() {
    }

    default void showErrorPage() {
    }

    default void showNetWorkErrorPage() {
    }

    default void showEmptyPage() {
    }
}
