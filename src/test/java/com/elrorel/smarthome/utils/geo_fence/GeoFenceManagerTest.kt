package com.elrorel.smarthome.utils.geo_fence

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A location scene's fence is registered once per scene id; after removeFence it can be registered again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeoFenceManagerTest {

    @Test
    fun fenceIsRegisteredOncePerScene() {
        val manager = GeoFenceManager[RuntimeEnvironment.getApplication()]
        val created = mutableListOf<String>()
        manager.onCreateListener = { success, customId, _ -> if (success) created.add(customId) }

        manager.registerCircleFence("scene-1", 31.2, 121.5, 200f, GeoFenceManager.ACTION_OUT)
        manager.registerCircleFence("scene-1", 31.3, 121.6, 300f, GeoFenceManager.ACTION_IN)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("scene-1"), created)

        manager.removeFence("scene-1")
        manager.registerCircleFence("scene-1", 31.2, 121.5, 200f, GeoFenceManager.ACTION_OUT)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("scene-1", "scene-1"), created)
        manager.removeAll()
    }
}
