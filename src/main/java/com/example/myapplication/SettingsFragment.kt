package com.example.myapplication

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat

/**
 * Fragment which allows the user to change the contacts or the types of notifications
 */
class SettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // A null rootKey inflates the whole hierarchy, while a key shows only the PreferenceScreen
        // with that key.
        setPreferencesFromResource(R.xml.root_preferences, rootKey)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
