/*
 * Stand-in for the base library's error type (com.hh.hhlib, served by no registry): a code, the
 * message to show (errorMsg, empty when none) and a message for the log.
 */
package com.hh.hhlib.notwork

class AppException(val code: Int, errMsg: String?, errorLog: String?) : Exception(errMsg) {
    val errorMsg: String = errMsg ?: ""
}
