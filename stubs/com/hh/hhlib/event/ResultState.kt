/*
 * Stand-in for the base library's request state (com.hh.hhlib, served by no registry): loading,
 * success with its data, or an error.
 */
package com.hh.hhlib.event

import com.hh.hhlib.notwork.AppException

sealed class ResultState<out T> {
    data class Loading(val loadingMessage: String) : ResultState<Nothing>()
    data class Success<out T>(val data: T) : ResultState<T>()
    data class Error(val error: AppException) : ResultState<Nothing>()

    companion object {
        fun onAppLoading(loadingMessage: String): ResultState<Nothing> = Loading(loadingMessage)
        fun <T> onAppSuccess(data: T): ResultState<T> = Success(data)
        fun onAppError(error: AppException): ResultState<Nothing> = Error(error)
    }
}
