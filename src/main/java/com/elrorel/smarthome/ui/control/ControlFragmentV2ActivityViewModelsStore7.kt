/*
 * Returns the host activity's ViewModelStore, so ViewModels held there outlive the fragment.
 */
package com.elrorel.smarthome.ui.control

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

public class ControlFragmentV2ActivityViewModelsStore7(
  @JvmField val fragment: Fragment
) : Lambda<ViewModelStore>(0), () -> ViewModelStore {
  public override operator fun invoke(): ViewModelStore {
    // Throws IllegalStateException if invoked before attachment or after detachment.
    return this.fragment.requireActivity().getViewModelStore()
  }
}
