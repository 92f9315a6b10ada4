package com.elrorel.smarthome.ui.control

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

/** Supplies the producer's creation extras, or the host activity's default ones when there are none. */
public class ControlFragmentV2ActivityViewModelsExtras8(
  @JvmField val extrasProducer: (() -> CreationExtras?)?,
  @JvmField val fragment: Fragment
) : Lambda<CreationExtras>(0), () -> CreationExtras {
  public override operator fun invoke(): CreationExtras {
    val producer = this.extrasProducer
    if (producer != null) {
      // A null result is treated like a missing producer, and the activity's default extras are
      // used.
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
