package com.zenmevel.common.manager

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.GpsStatus
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager as Manager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresPermission
import androidx.core.app.ActivityCompat
import com.king.logx.LogX
import java.util.concurrent.ConcurrentHashMap
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LocationManager private constructor() : LocationListener {

    companion object {
        val instance: LocationManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { LocationManager() }
    }

    /** Whether to give callback of user location. */
    var isLocationEnable = false
        private set

    /** User location information. */
    var location: Location? = null
        private set

    /**
     * Keyed by caller-chosen hashKey. Each key has at most one polling job and one callback.
     */
    private val mJobScopes by lazy { ConcurrentHashMap<Int, Job>() }
    private val mJobCallbacks by lazy { ConcurrentHashMap<Int, (Location) -> Unit>() }

    /** Location system service object. */
    private var mManager: Manager? = null

    /** Listen for location system callback. */
    private val mLocationListener = _LocationListener()

    /** Registered satellite status callback. */
    private var mGnssCallback: _GnssCallback? = null

    /** Registered location callback. */
    private var mGpsStatusLisener: @Suppress("deprecation") GpsStatus.Listener? = null

    init {
        //  Using context to get the LocationManager object
        val mContext = ContextManager.instance.appContext
        mManager = mContext?.getSystemService(Context.LOCATION_SERVICE) as Manager

        // GnssStatus.Callback exists from API 24. Older releases use the deprecated
        // GpsStatus.Listener, created here once and reused for every add and remove.
        if (Build.VERSION.SDK_INT >= 24) mGnssCallback = _GnssCallback()
        else mGpsStatusLisener = GpsStatus.Listener {
            // A satellite status event only triggers a re-read of the cached fix. The GPS fix is
            // preferred, and the network fix is used only when GPS has none.
            when (it) {
                GpsStatus.GPS_EVENT_SATELLITE_STATUS -> {
                    var location: Location? = null
                    //  Obtain the location according to GPS
                    if (isGpsEnable()) location = mManager?.getLastKnownLocation(Manager.GPS_PROVIDER)
                    //  When GPS gets empty
                    if (location == null && isNetworkEnable()) {
                        //  Get location according to Netwok
                        location = mManager?.getLastKnownLocation(Manager.NETWORK_PROVIDER)
                    }
                    //  Determine if the obtained location is empty
                    if (location != null) onLocationChanged(location)
                }
            }
        }
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked. Returns false when no app context is available.
     */
    fun isGranted(): Boolean {
        ContextManager.instance.appContext?.let {
            return ActivityCompat.checkSelfPermission(it,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        }
        return false
    }

    /**
     * Determine whether GPS location is supported.
     */
    fun isGpsEnable(): Boolean {
        return mManager?.isProviderEnabled(Manager.GPS_PROVIDER) == true
    }

    /**
     * Determine if Netwok location is supported.
     */
    fun isNetworkEnable(): Boolean {
        return mManager?.isProviderEnabled(Manager.NETWORK_PROVIDER) == true
    }

    private fun registerGNSSCallback(
        block: (_GnssCallback) -> Unit,
    ) {
        // The block runs before registration, so the satellite handler is set before the first
        // event arrives.
        if (Build.VERSION.SDK_INT >= 24) {
            mGnssCallback?.let { callback ->
                mManager?.let {
                    block(callback)
                    // Must be called on a thread with a Looper, or the !! throws. Callbacks are
                    // delivered on that thread.
                    it.registerGnssStatusCallback(callback, Handler(Looper.myLooper()!!))
                }
            }
        }
    }

    private fun unregisterGNSSCallback() {
        if (Build.VERSION.SDK_INT >= 24) {
            mGnssCallback?.let { mManager?.unregisterGnssStatusCallback(it) }
        }
    }

    /**
     * Set whether to continue to locate.
     *
     * @param duration Millisecond time interval.
     * @param distance Meter distance interval.
     */
    @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun enableLocation(duration: Long = 1000, distance: Float = 0f): LocationManager {
        // Calling this again while enabled does nothing, even with new intervals. Call
        // disableLocation first to change them.
        if (!isLocationEnable) {
            if (!isGranted()) LogX.e("location", "Permission not granted.")
            else {
                requestLocation(duration, distance)
                isLocationEnable = true
                mLocationListener.onLocationEnableChange(true)
            }
        }

        return this
    }

    @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun enableBestLocation(duration: Long = 1000, distance: Float = 0f): LocationManager {
        // Shares the isLocationEnable guard with enableLocation, so only one of the two can be
        // active at a time.
        if (!isLocationEnable) {
            if (!isGranted()) LogX.e("location", "Permission not granted.")
            else {
                requestBestLocation(duration, distance)
                isLocationEnable = true
                mLocationListener.onLocationEnableChange(true)
            }
        }

        return this
    }

    /**
     * Set whether to terminate the positioning and unregister the callback broadcast.
     */
    fun disableLocation(): LocationManager {
        // Notifies listeners with false even if location was never enabled.
        removeLocation()
        isLocationEnable = false
        mLocationListener.onLocationEnableChange(false)

        return this
    }

    /**
     * Register listening location callback notification.
     */
    fun listen(callback: (_LocationListener.() -> Unit)) {
        callback(mLocationListener)
    }

    fun listenScope(hashKey: Int, duration: Long, callback: (Location) -> Unit) {
        // The callback is stored before the old job is cancelled. The loop reads it by key on
        // every tick, so re-registering swaps it without a gap.
        mJobCallbacks[hashKey] = callback

        mJobScopes[hashKey]?.run { if (isActive) cancel() }
        // Runs on the main thread until removeScope or cancelScope. Ticks only deliver while
        // location is enabled and a fix exists; duration is the pause in milliseconds between
        // ticks.
        mJobScopes[hashKey] = GlobalScope.launch(Dispatchers.Main) {
            while (true) {
                if (isLocationEnable) location?.let { mJobCallbacks[hashKey]?.invoke(it) }
                delay(duration)
            }
        }
    }

    fun removeScope(hashKey: Int): LocationManager {
        // Cancels the job and drops its callback. An unknown key is a no-op.
        mJobScopes.remove(hashKey)?.cancel()
        mJobCallbacks.remove(hashKey)

        return this
    }

    fun cancelScope(): LocationManager {
        mJobScopes.values.forEach { it.cancel() }
        mJobScopes.clear()
        mJobCallbacks.clear()

        return this
    }

    /**
     * Used only by requestBestLocation to choose a provider. No field here forces the GPS
     * provider.
     */
    private fun getCriteria(): Criteria {
        val mCriteria = Criteria().also {
            //  Set location accuracy, Criteria.ACCURACY_FINE high precision, Criteria.ACCURACY_COARSE lower precision
            it.accuracy = Criteria.ACCURACY_FINE       //  High precision
            //  Whether to return speed information
            it.isSpeedRequired = false
            //  Is it charged?
            it.isCostAllowed = true
            //  Whether to return orientation information
            it.isBearingRequired = false
            //  Whether it is required to return height information
            it.isAltitudeRequired = false
            //  What is the level of power consumption requirements?
            it.powerRequirement = Criteria.POWER_LOW       //  Low power consumption
        }
        return mCriteria
    }

    /**
     * Request location updates from the GPS and network providers.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocation(minTimeMS: Long, minDistanceM: Float) {
        var location: Location? = null

        //  If the minimum time interval and distance interval can make the location update too frequently, the energy consumption may be increased.
        try {
            // GPS and network are in separate try blocks, so a failure on one provider still lets
            // the other register.
            mManager?.requestLocationUpdates(Manager.GPS_PROVIDER, minTimeMS, minDistanceM, this)
            //  Determine if Gps is supported
            if (isGpsEnable()) {
                //  Listen for satellite status changes
                if (Build.VERSION.SDK_INT >= 24) registerGNSSCallback {
                    it.onSatelliteStatusChanged {
                        //  Obtain the location according to GPS
                        var loc: Location? = null
                        if (isGpsEnable()) loc = mManager?.getLastKnownLocation(Manager.GPS_PROVIDER)
                        //  When GPS gets empty
                        if (loc == null && isNetworkEnable()) {
                            //  Get location according to Netwok
                            loc = mManager?.getLastKnownLocation(Manager.NETWORK_PROVIDER)
                        }
                        //  Determine if the obtained location is empty
                        if (loc != null) onLocationChanged(loc)
                    }
                }
                else {
                    @Suppress("deprecation")
                    mManager?.addGpsStatusListener(mGpsStatusLisener)
                }
            }
            // An immediate fix is taken from the cache so listeners get a value before the first
            // update. Network is tried only if GPS gave none.
            location = mManager?.getLastKnownLocation(Manager.GPS_PROVIDER)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mManager?.requestLocationUpdates(Manager.NETWORK_PROVIDER, minTimeMS, minDistanceM, this)
            if (location == null) {
                location = mManager?.getLastKnownLocation(Manager.NETWORK_PROVIDER)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //  Determine if the obtained location is empty
        if (location != null) onLocationChanged(location)
    }

    /**
     * Get the best provider Provider.
     */
    @SuppressLint("MissingPermission")
    private fun requestBestLocation(minTimeMS: Long, minDistanceM: Float) {
        var location: Location? = null

        // enabledOnly = true returns only currently enabled providers. A null or empty result
        // requests no updates and delivers no initial fix.
        val provider = mManager?.getBestProvider(getCriteria(), true)
        if (!provider.isNullOrEmpty()) {
            LogX.d("location", provider)
            //  If the minimum time interval and distance interval can make the location update too frequently, the energy consumption may be increased.
            try {
                mManager?.requestLocationUpdates(provider, minTimeMS, minDistanceM, this)
                //  Determine if Gps is supported
                if (isGpsEnable()) {
                    //  Listen for satellite status changes
                    if (Build.VERSION.SDK_INT >= 24) registerGNSSCallback {
                        it.onSatelliteStatusChanged {
                            //  Obtain the location according to GPS
                            var loc: Location? = null
                            if (isGpsEnable()) loc = mManager?.getLastKnownLocation(Manager.GPS_PROVIDER)
                            //  When GPS gets empty
                            if (loc == null && isNetworkEnable()) {
                                //  Get location according to Netwok
                                loc = mManager?.getLastKnownLocation(Manager.NETWORK_PROVIDER)
                            }
                            //  Determine if the obtained location is empty
                            if (loc != null) onLocationChanged(loc)
                        }
                    }
                    else {
                        @Suppress("deprecation")
                        mManager?.addGpsStatusListener(mGpsStatusLisener)
                    }
                }
                // The initial cached fix is read from GPS whichever provider was chosen.
                location = mManager?.getLastKnownLocation(Manager.GPS_PROVIDER)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //  Determine if the obtained location is empty
        if (location != null) onLocationChanged(location)
    }

    /**
     * Terminate location.
     */
    private fun removeLocation() {
        // Removes updates from every provider this instance was registered with.
        mManager?.removeUpdates(this)
        if (isGpsEnable()) {
            if (Build.VERSION.SDK_INT >= 24) unregisterGNSSCallback()
            else {
                @Suppress("deprecation")
                mManager?.removeGpsStatusListener(mGpsStatusLisener)
            }
        }
    }

    /**
     * Cache the fix before notifying, so listeners and polling jobs read the same value.
     */
    override fun onLocationChanged(location: Location) {
        this.location = location

        mLocationListener.onLocationChanged(location)
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
        LogX.d("location", "onStatusChanged")
    }

    /**
     * Provider changes are forwarded to listeners for every provider, whether or not location is
     * enabled.
     */
    @RequiresPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    override fun onProviderEnabled(provider: String) {
        //  When GPS or NETWORK is restored, the location will be enabled when set to true
        if (
            isLocationEnable      //   Whether to enable positioning
            &&
            (
                provider == Manager.GPS_PROVIDER      //   GPS located
                ||
                provider == Manager.NETWORK_PROVIDER   //   NETWORK located
            )
        ) enableLocation()
        mLocationListener.onProviderEnabled(provider)
    }

    override fun onProviderDisabled(provider: String) {
        mLocationListener.onProviderDisabled(provider)
    }

}
