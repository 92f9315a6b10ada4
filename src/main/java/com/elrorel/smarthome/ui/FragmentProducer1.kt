/*
 * Function value that always returns the fragment it was built with.
 */
package com.elrorel.smarthome.ui

import androidx.fragment.app.Fragment

internal class FragmentProducer1(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
