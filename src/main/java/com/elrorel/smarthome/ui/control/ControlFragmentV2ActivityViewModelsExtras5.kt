package com.elrorel.smarthome.ui.control

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/** Supplies the producer's creation extras, or the host activity's default ones when there are none. */
public class ControlFragmentV2ActivityViewModelsExtras5(
  @JvmField val extrasProducer: (() -> CreationExtras?)?,
  @JvmField val fragment: Fragment
) : Lambda<CreationExtras>(0), () -> CreationExtras {
  public override operator fun invoke(): CreationExtras {
    val producer = this.extrasProducer
    if (producer != null) {
      // A producer that returns null falls through to the activity defaults, the same as having no
      // producer.
      val extras: CreationExtras? = producer.invoke()
      if (extras != null) {
        return extras
      }
    }
    // requireActivity throws IllegalStateException if the fragment is not attached, so this must
    // run after attach.
    return this.fragment.requireActivity().getDefaultViewModelCreationExtras()
  }
}
