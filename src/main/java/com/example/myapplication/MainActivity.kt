/*
 * Hosts the app's navigation: onCreate links the action bar to the nav host's controller, and
 * onSupportNavigateUp lets that controller handle the Up button.
 */
package com.example.myapplication

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.setupActionBarWithNavController

/**
 * Main activity of the app
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // This lookup only works after setContentView, because the nav host view must exist.
        val navController = findNavController(R.id.myNavHostFragment)
        setupActionBarWithNavController(navController)
    }

    /**
     * Handling the support of the toolbar
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.myNavHostFragment)
        // When the controller has nothing to go up to, the activity's default Up handling runs
        // instead.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
