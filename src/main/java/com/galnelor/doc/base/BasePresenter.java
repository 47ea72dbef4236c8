package com.galnelor.doc.base;

/**
 * Marker of the presenters: each is built with its contract's View and answers through it.
 */
public interface BasePresenter {
}
