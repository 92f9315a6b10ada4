/*
 * Supplies a ViewModel factory on demand by returning the host activity's default
 * ViewModelProvider.Factory.
 */
package com.elrorel.smarthome.ui.control

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

public class ControlFragmentV2ActivityViewModelsFactory6(
  @JvmField val fragment: Fragment
) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
  public override operator fun invoke(): ViewModelProvider.Factory {
    // Call only while the fragment is attached; requireActivity throws IllegalStateException
    // otherwise.
    return this.fragment.requireActivity().getDefaultViewModelProviderFactory()
  }
}
