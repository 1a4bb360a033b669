/*
 * Exercises MainActivity under Robolectric by clicking its views, advancing the main looper and
 * checking visibility, navigation, action bar titles, toasts and saved preferences. JUnit makes a
 * new instance for each test method, so every test gets a freshly created activity. The click
 * helper drives both input and time, shown reads visibility in argument order, and assertOn checks
 * the navigation destination together with its matching title.
 */
package com.example.myapplication

import android.os.Looper
import android.view.View
import androidx.navigation.findNavController
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import java.time.Duration
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * Drives the real MainActivity as a user does
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its views and navigation host
     * exist before any test touches them.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun click(id: Int, seconds: Long = 0) {
        // Asserting isShown first makes a test fail if it clicks a view the user could not see.
        activity.findViewById<View>(id).run { assertTrue(isShown); performClick() }
        // Idling the main looper for the given seconds lets posts due within that time run; with
        // the default of zero only work already due runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    /**
     * Returns one boolean per id in argument order, true only for VISIBLE, so GONE and INVISIBLE
     * both read false.
     */
    private fun shown(vararg ids: Int) = ids.map { activity.findViewById<View>(it).visibility == View.VISIBLE }

    private fun assertOn(destination: Int, label: Int) {
        assertEquals(destination, activity.findNavController(R.id.myNavHostFragment).currentDestination!!.id)
        assertEquals(activity.getString(label), activity.supportActionBar!!.title.toString())
    }

    @Test
    fun startsOnHome() = assertOn(R.id.homeFragment, R.string.home)

    @Test
    fun emergencyProcessStartsAndCancels() {
        click(R.id.button)
        assertEquals(listOf(true, false, true), shown(R.id.progressBar, R.id.button, R.id.button2))
        click(R.id.button2)
        assertEquals(listOf(false, true, false), shown(R.id.progressBar, R.id.button, R.id.button2))
    }

    @Test
    fun emergencyCallStartsAndCancels() {
        // Ten seconds of idle covers the whole countdown, so six toasts are expected: "Calling in
        // 5" down to "Calling in 1", then the final calling message.
        click(R.id.button3, 10)
        assertEquals(listOf(false, true), shown(R.id.button3, R.id.button4))
        val toasts = shadowOf(activity.application).shownToasts
        // Each toast's text is read from its shadow's "text" field by reflection, giving the full
        // list in the order shown.
        assertEquals((5 downTo 1).map { "Calling in $it" } + "Calling emergency contact",
            toasts.map { ReflectionHelpers.getField<String>(Shadow.extract(it), "text") })
        click(R.id.button4)
        assertEquals(listOf(true, false), shown(R.id.button3, R.id.button4))
        assertEquals("Call cancelled", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsOpenAndUpReturnsHome() {
        click(R.id.fab_settings)
        assertOn(R.id.settingsFragment, R.string.settings)
        assertTrue(activity.onSupportNavigateUp())
        assertOn(R.id.homeFragment, R.string.home)
    }

    @Test
    fun settingsAreSavedUnderTheKeysHomeReads() {
        click(R.id.fab_settings)
        // The settings screen is the primary navigation fragment of the nav host's child fragment
        // manager, reached through the activity's own primary fragment.
        val settings = activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment as SettingsFragment
        settings.findPreference<EditTextPreference>("contact1")!!.text = "111"
        settings.findPreference<EditTextPreference>("contact2")!!.text = "222"
        // Each click toggles that preference once, so sound and text become true while call is
        // never clicked and stays false.
        listOf("sound", "text").forEach { settings.findPreference<Preference>(it)!!.performClick() }
        val sp = PreferenceManager.getDefaultSharedPreferences(activity)
        assertEquals(listOf("111", "222"), listOf("contact1", "contact2").map { sp.getString(it, "") })
        assertEquals(listOf(true, true, false), listOf("sound", "text", "call").map { sp.getBoolean(it, false) })
    }
}
