/*
 * Hosts the scanner screen: after inflating its layout it finds the NavHostFragment and sets
 * scanner_nav_graph on it, passing the launching intent's extras as the graph's start arguments,
 * so the extras put by ScannerActivityResultContract.buildIntent reach the first destination.
 */
package com.belrano.misnaplibrary.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import app.capture2.FragmentIds
import app.capture2.R

class ScannerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scanner_activity)
        val navHostFragment =
            supportFragmentManager.findFragmentById(FragmentIds.navHostFragment) as NavHostFragment
        navHostFragment.navController.setGraph(R.navigation.scanner_nav_graph, intent.extras)
    }
}
