/*
 * Stand-in for the base library's ViewModel (com.hh.hhlib, served by no registry): it collects the
 * Rx subscriptions handed to addSubscribe and disposes of them when the ViewModel is cleared.
 */
package com.hh.hhlib.base

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModelH : ViewModel() {
    private val disposables = CompositeDisposable()

    fun addSubscribe(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
