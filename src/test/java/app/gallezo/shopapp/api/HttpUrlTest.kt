/*
 * Checks which backend addresses HttpUrl picks from the manifest's APP_ENV meta-data. The shipped
 * values are read straight from the loaded object. For every other environment, baseUrlsFor writes
 * APP_ENV into Robolectric's package info and defines a fresh copy of HttpUrl in a child class
 * loader, so that copy initialises again. It then reads the api and h5 base urls from that copy
 * through reflection.
 */
package app.gallezo.shopapp.api

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HttpUrlTest {

    /** HttpUrl as a fresh start of the app would set it up with the manifest's APP_ENV = [env]. */
    private fun baseUrlsFor(env: String?): List<String> {
        val app = RuntimeEnvironment.getApplication()
        // Sets APP_ENV in the meta-data Robolectric's package manager hands out for this package;
        // a null env stores a null value under the key.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData.putString("APP_ENV", env)
        val parent = HttpUrl::class.java.classLoader!!
        val name = HttpUrl::class.java.name
        // The child loader defines HttpUrl itself from the parent's class bytes and hands every
        // other class to the parent, so only HttpUrl gets fresh statics; findLoadedClass stops a
        // second lookup from defining it twice.
        val fresh = object : ClassLoader(parent) {
            override fun loadClass(className: String, resolve: Boolean): Class<*> =
                if (className != name) super.loadClass(className, resolve)
                else findLoadedClass(name) ?: parent.getResourceAsStream(name.replace('.', '/') + ".class")!!
                    .readBytes().let { defineClass(name, it, 0, it.size) }
        }.loadClass(name)
        // INSTANCE is the Kotlin object's singleton field, and the two getters are the property
        // accessors of app_base_url and h5_base_url, returned in that order.
        val instance = fresh.getField("INSTANCE").get(null)
        return listOf("getApp_base_url", "getH5_base_url").map { fresh.getMethod(it).invoke(instance) as String }
    }

    @Test
    fun manifestAppEnvPicksTheAddresses() {
        // the manifest as shipped
        assertEquals("release", HttpUrl.APP_ENV)
        assertEquals("http://apicloud.vendor.example/", HttpUrl.app_base_url)

        // Each named environment gets its own api and h5 pair; an unrecognised value gets the same
        // api address as the shipped release manifest.
        assertEquals(listOf("http://preapicloud.vendor.example/", "http://preh5.vendor.example/"), baseUrlsFor(APP_NET_PRE))
        assertEquals(listOf("http://testapicloud.vendor.example/", "http://testh5.vendor.example/"), baseUrlsFor(APP_NET_DEV))
        assertEquals(listOf("http://hamiapicloud.partner.example/", "http://hamih5.partner.example/"), baseUrlsFor(APP_NET_HAMI))
        assertEquals(listOf("http://apicloud.vendor.example/", "http://h5.vendor.example/"), baseUrlsFor("other"))
    }
}
