package com.evtenor.lamp_control.start

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.startup.AppInitializer
import com.evtenor.standin.ApiStandIn
import com.zenmevel.objectbox.ObjectBox
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * A part of the host that Robolectric leaves out: Android creates the manifest's content providers
 * (androidx.startup's InitializationProvider, which runs CommonInitializer and
 * ObjectBoxInitializer, and the FileProvider) when the process starts; Robolectric only when one
 * is first asked for.
 */
@Suppress("UNCHECKED_CAST")
fun installProviders(app: Application) {
    // androidx.startup runs each initializer once per process; Robolectric keeps statics from one
    // test to the next, so each start begins as a new process does
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    // The provider list is null when the manifest declares none. Each provider is created with its
    // own ProviderInfo from the manifest.
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
    }
}

/** The host of a main-screen test: the providers, and the vendor API stand-in the app is pointed at. */
class ApiHost : ExternalResource() {
    /**
     * Started when the rule is built, so its url is ready by the time before runs.
     */
    val api = ApiStandIn().start()

    override fun before() {
        installProviders(RuntimeEnvironment.getApplication())
        System.setProperty("lamp.api", api.url)
    }

    override fun after() {
        api.close()
        System.clearProperty("lamp.api")
        // Closes the store that the initializers opened through installProviders.
        ObjectBox.boxStore.close()
    }
}
