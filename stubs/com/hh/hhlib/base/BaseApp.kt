/*
 * Stand-in for the base library's Application class (com.hh.hhlib, served by no registry).
 */
package com.hh.hhlib.base

import android.app.Application

open class BaseApp : Application()
