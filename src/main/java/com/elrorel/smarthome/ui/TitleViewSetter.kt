package com.elrorel.smarthome.ui

import android.view.View

/**
 * The fixed top row shows the greeting once the greeting of the page (tvUser) has scrolled out of
 * sight, and is blank while it is visible; hideFlag holds which of the two is shown.
 */
internal fun MainFragmentV2.setTitleView() {
    binding.tvUserTop.visibility = View.INVISIBLE
    binding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
        val hide = scrollY > binding.containerTop.top + binding.tvUser.bottom
        if (hide != hideFlag) {
            hideFlag = hide
            binding.tvUserTop.text = binding.tvUser.text
            binding.tvUserTop.visibility = if (hide) View.VISIBLE else View.INVISIBLE
        }
    }
}
