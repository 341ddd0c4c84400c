package com.melvivan.presenter;

/**
 * A screen a presenter reports to; each screen's own interface lists what it is told.
 */
public interface IView {
}
