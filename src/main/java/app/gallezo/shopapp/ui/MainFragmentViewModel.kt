/*
 * Holds one message for observers, exposed read-only as LiveData and set once when the view model
 * is created.
 */
package app.gallezo.shopapp.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainFragmentViewModel : ViewModel() {

    private val _message = MutableLiveData<String>()
    val message: LiveData<String> = _message

    init {
        _message.value = "This is Main Fragment"
    }
}
