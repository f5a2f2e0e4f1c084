/*
 * The Application serves WorkManager a configuration built from workerFactory, and Coil the held
 * imageLoader. Both fields must be assigned before WorkManager or Coil first asks, or the lateinit
 * read throws.
 */
package com.belrano.app

import androidx.work.Configuration
import androidx.work.WorkerFactory
import app.actions.Performable
import app.di5.BaseApplication
import app.profiling.ThreatMetrixProfiler
import appstate.AppLifecycleMonitor
import coil.ImageLoader
import coil.ImageLoaderFactory

class BVApplication : BaseApplication(), Configuration.Provider, ImageLoaderFactory {

    lateinit var appComponent: ThreatMetrixProfiler

    lateinit var preLaunchExecutor: Performable

    lateinit var appLifecycleMonitor: AppLifecycleMonitor

    lateinit var workerFactory: WorkerFactory

    lateinit var imageLoader: ImageLoader

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun newImageLoader(): ImageLoader = imageLoader
}
