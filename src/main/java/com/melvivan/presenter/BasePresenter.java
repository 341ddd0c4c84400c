package com.melvivan.presenter;

import unnamed.BaseViewModel2;

/**
 * The presenter base of the screens' MVP views (see BaseViewModel2 for the attach rules).
 */
public class BasePresenter<V extends IView> extends BaseViewModel2<V> {

    /** The attached view, or null once detached. */
    public V getAttachView() {
        return getView();
    }
}
