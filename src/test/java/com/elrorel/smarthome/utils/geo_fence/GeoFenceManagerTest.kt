/*
 * Runs GeoFenceManager against the application's real LocationManager and collects its broadcasts,
 * its successful creations and its transitions. moveTo sends GPS fixes, and the test lists the ids
 * created and the (customId, event) pairs received. It registers a duplicate id to show it is
 * ignored. It then walks one location in and out of the fences to check which fence fires on
 * entering and which on leaving. Finally it removes one fence and registers it again to show the
 * id becomes free.
 */
package com.elrorel.smarthome.utils.geo_fence

import android.Manifest
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * A location scene's fence: registered once per scene id (again after removeFence), and it reports the
 * transition its scene waits for: a fence added for ACTION_OUT fires on entering, any other on leaving.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeoFenceManagerTest {

    /** A GPS fix at the given place, after the location updates' interval. */
    private fun moveTo(locationManager: LocationManager, lat: Double, lng: Double) {
        // Advances the main looper's clock by 20 seconds before each fix, so every fix comes a
        // full interval after the one before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            time = System.currentTimeMillis()
            // The platform treats a Location without a time and an elapsed-realtime stamp as
            // incomplete, so both are set to now.
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // Runs what the fix posted to the main looper, so the manager has handled it and broadcast
        // any transition before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fenceIsRegisteredOnceAndFiresOnItsTransition() {
        val app = RuntimeEnvironment.getApplication()
        // on a device the manifest's startup provider starts WorkManager; Robolectric runs no provider
        WorkManager.initialize(app, Configuration.Builder().build())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val events = mutableListOf<Pair<String, Int>>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The !! fails the test if a broadcast arrives without a customId; a missing event
                // extra would be recorded as 0.
                events.add(intent.getStringExtra("customId")!! to intent.getIntExtra("event", 0))
            }
        }, IntentFilter(GeoFenceManager.GEOFENCE_BROADCAST_ACTION), Context.RECEIVER_NOT_EXPORTED)

        val manager = GeoFenceManager[app]
        val created = mutableListOf<String>()
        // Only successful creations are recorded, so a refused registration simply does not show
        // up in created.
        manager.onCreateListener = { success, customId, _ -> if (success) created.add(customId) }
        manager.registerCircleFence("arrive", 31.2, 121.5, 200f, GeoFenceManager.ACTION_OUT)
        // Same id as the fence above, with another centre and action; it is expected not to be
        // created, and the later firing at the first centre shows the first fence is the one kept.
        manager.registerCircleFence("arrive", 31.3, 121.6, 300f, GeoFenceManager.ACTION_IN)
        manager.registerCircleFence("leave", 31.2, 121.5, 200f, GeoFenceManager.ACTION_IN)
        // Lets the registrations finish on the main looper before their callbacks are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("arrive", "leave"), created)

        // The first fix, about 0.05 degrees from both centres, lies several kilometres outside the
        // 200 m circles; the second lands on the centre. Only "arrive" (ACTION_OUT) fires, with
        // event 1.
        moveTo(locationManager, 31.25, 121.55)
        moveTo(locationManager, 31.2, 121.5)
        assertEquals(listOf("arrive" to 1), events)

        // Going back out fires only "leave", which was registered with ACTION_IN, this time with
        // event 2.
        moveTo(locationManager, 31.25, 121.55)
        assertEquals(listOf("arrive" to 1, "leave" to 2), events)

        // Removing the fence frees its id, so registering it again is reported as a third
        // creation.
        manager.removeFence("arrive")
        manager.registerCircleFence("arrive", 31.2, 121.5, 200f, GeoFenceManager.ACTION_OUT)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("arrive", "leave", "arrive"), created)
        // Clears every fence the manager holds, so none is left registered after the test.
        manager.removeAll()
    }
}
