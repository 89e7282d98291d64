/*
 * Loads the category list through EmojiRepository on an IO thread and publishes loading, success
 * or error states on stateLiveData from the main thread. A successful result also replaces the
 * contents of the categories list.
 */
package app.gallezo.shopapp.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.gallezo.shopapp.data.model.EmojiCategory
import app.gallezo.shopapp.data.repository.EmojiRepository
import app.gallezo.shopapp.ui.base.BaseViewModel
import com.hh.hhlib.event.ResultState
import com.hh.hhlib.notwork.AppException
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class CategoryViewModel : BaseViewModel() {
    private val repository = EmojiRepository.getInstance()
    val stateLiveData = MutableLiveData<Any>()
    /** stateLiveData as RecommendFragment reads it: every value set there is a ResultState of the list. */
    @Suppress("UNCHECKED_CAST")
    val categoriesLiveDataAlias = stateLiveData as LiveData<ResultState<List<EmojiCategory>>>

    private var currentPage = 1
    private val pageSize = 12
    private val categories = mutableListOf<Any?>()

    fun loadCategories() {
        // The loading state is set synchronously before subscribing, so observers always see it
        // before any result.
        stateLiveData.value = ResultState.onAppLoading("")
        // Requests page 1 with up to 100 items in a single call.
        repository.getCategories(1, 100, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    // The subscription is handed to the base class through addSubscribe.
                    addSubscribe(d)
                }

                override fun onNext(value: Any) {
                    // Each emission is expected to be a Kotlin Result wrapping a list; a value of
                    // any other type makes this cast throw.
                    val result = value as Result<*>
                    val list = result.getOrNull() as List<*>?
                    if (result.isSuccess && list != null) {
                        categories.clear()
                        categories.addAll(list)
                        stateLiveData.value = ResultState.onAppSuccess(list)
                    } else {
                        val message = result.exceptionOrNull()?.message ?: "加载失败"
                        stateLiveData.value = ResultState.onAppError(
                            AppException(9999, message, message)
                        )
                    }
                }

                override fun onError(e: Throwable) {
                    stateLiveData.value = ResultState.onAppError(
                        AppException(9999, e.message, e.message)
                    )
                }

                override fun onComplete() {}
            })
    }
}
