/*
 * A plain ViewModel, not BaseViewModel, exposing the SavedStateHandle it was constructed with as a
 * public final field.
 */
package com.elrorel.base;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

public class SavedStateViewModel extends ViewModel {
    public final SavedStateHandle stateHandle;

    public SavedStateViewModel(SavedStateHandle stateHandle) {
        super();
        this.stateHandle = stateHandle;
    }

}
