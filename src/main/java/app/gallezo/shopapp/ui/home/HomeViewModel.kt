/*
 * Loads the home screen's featured categories and hot items as soon as the view model is created.
 * Each list is exposed as read-only LiveData of ResultState. loadData starts two independent
 * requests that run on the io scheduler and deliver on the main thread. Either one can finish
 * first and neither waits for the other. Unlike EmojiListViewModel, no Loading state is published,
 * so observers see nothing until the first result or error arrives.
 */
package app.gallezo.shopapp.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.gallezo.shopapp.data.model.EmojiCategory
import app.gallezo.shopapp.data.model.EmojiItem
import app.gallezo.shopapp.data.repository.EmojiRepository
import app.gallezo.shopapp.ui.base.BaseViewModel
import com.hh.hhlib.event.ResultState
import com.hh.hhlib.notwork.AppException
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class HomeViewModel : BaseViewModel() {
    private val repository = EmojiRepository.getInstance()
    
    // 精选分类数据
    private val _recommendLiveData = MutableLiveData<ResultState<List<EmojiCategory>?>>()
    val recommendLiveData: LiveData<ResultState<List<EmojiCategory>?>> = _recommendLiveData
    
    // 热门内容数据
    private val _hotLiveData = MutableLiveData<ResultState<List<EmojiItem>?>>()
    val hotLiveData: LiveData<ResultState<List<EmojiItem>?>> = _hotLiveData
    
    /**
     * The requests start as soon as the view model is constructed, so observers that attach later
     * receive whatever value is already stored. Calling loadData again starts a second pair of
     * requests.
     */
    init {
        loadData()
    }
    
    /**
     * 加载数据
     */
    fun loadData() {
        // 加载精选分类（使用Featured参数）
        repository.getCategories(page = 1, pageSize = 10, isHot = true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Result<List<EmojiCategory>>> {
                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }
                
                // Requests featured categories, page 1, limited to 10. The result goes only to
                // recommendLiveData.
                override fun onNext(t: Result<List<EmojiCategory>>) {
                    val items = t.getOrNull()
                    // A successful Result with a null list is published as Error, with the same
                    // code 9999 and fallback message as real failures.
                    if (t.isSuccess && items != null) {
                        _recommendLiveData.value = ResultState.onAppSuccess(items)
                    } else {
                        val errorMsg = t.exceptionOrNull()?.message ?: "加载失败"
                        _recommendLiveData.value = ResultState.onAppError(
                            AppException(
                                code = 9999,
                                errMsg = errorMsg,
                                errorLog = errorMsg
                            )
                        )
                    }
                }
                
                // A stream error, unlike a failed Result, uses the throwable's message directly,
                // which may be null.
                override fun onError(e: Throwable) {
                    _recommendLiveData.value = ResultState.onAppError(
                        AppException(
                            code = 9999,
                            errMsg = e.message,
                            errorLog = e.message
                        )
                    )
                }
                
                override fun onComplete() {}
            })
        
        // 加载热门内容
        repository.getHotItems(page = 1, pageSize = 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Result<List<EmojiItem>>> {
                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }
                
                // Requests hot items, page 1, limited to 20, into hotLiveData. A failure here
                // leaves the featured categories unaffected.
                override fun onNext(t: Result<List<EmojiItem>>) {
                    val hotItems = t.getOrNull()
                    if (t.isSuccess && hotItems != null) {
                        _hotLiveData.value = ResultState.onAppSuccess(hotItems)
                    } else {
                        val errorMsg = t.exceptionOrNull()?.message ?: "加载失败"
                        _hotLiveData.value = ResultState.onAppError(
                            AppException(
                                code = 9999,
                                errMsg = errorMsg,
                                errorLog = errorMsg
                            )
                        )
                    }
                }
                
                // Both failure paths report code 9999. Observers cannot tell a failed Result apart
                // from a stream error.
                override fun onError(e: Throwable) {
                    _hotLiveData.value = ResultState.onAppError(
                        AppException(
                            code = 9999,
                            errMsg = e.message,
                            errorLog = e.message
                        )
                    )
                }
                
                override fun onComplete() {}
            })
    }
}
