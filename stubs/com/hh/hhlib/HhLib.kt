/*
 * Stand-in for the app's base library (com.hh.hhlib), which no registry serves: its entry point
 * keeps the application for the library's helpers.
 */
package com.hh.hhlib

import android.app.Application

object HhLib {
    lateinit var app: Application
        private set

    fun init(application: Application) {
        app = application
    }
}
