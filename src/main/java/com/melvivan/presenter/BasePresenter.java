package com.melvivan.presenter;

import unnamed.WeakViewPresenter;

/**
 * The presenter base of the screens' MVP views (see WeakViewPresenter for the attach rules).
 */
public class BasePresenter<V extends IView> extends WeakViewPresenter<V> {

    /** The attached view, or null once detached. */
    public V getAttachView() {
        return getView();
    }
}
