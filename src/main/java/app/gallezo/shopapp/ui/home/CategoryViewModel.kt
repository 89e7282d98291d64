/*
 * Loads the category list through EmojiRepository on an IO thread and publishes loading, success
 * or error states on stateLiveData from the main thread. A successful result also replaces the
 * contents of the categories list.
 */
package app.gallezo.shopapp.ui.home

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
    val stateLiveData = MutableLiveData<ResultState<List<EmojiCategory>>>()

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
            .subscribe(object : Observer<Result<List<EmojiCategory>>> {
                override fun onSubscribe(d: Disposable) {
                    // The subscription is handed to the base class through addSubscribe.
                    addSubscribe(d)
                }

                override fun onNext(result: Result<List<EmojiCategory>>) {
                    val list = result.getOrNull()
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
