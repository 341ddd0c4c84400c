package com.melvivan.module.base;

import androidx.lifecycle.ViewModel;

/**
 * Common parent of the screens' view models.
 */
public abstract class BaseViewModel extends ViewModel {
}
