/*
 * Keeps the emoji screen's category list and the item list for the selected category, exposing
 * each as read-only LiveData that carries a ResultState of loading, success or error.
 * loadCategories fetches categories and, if no category is selected yet, selects the first one,
 * which runs selectCategory and then loadItems. loadItems records the category id and publishes
 * that category's items, unless another category has been selected by the time they arrive. Each
 * request runs on the io scheduler and delivers on the main thread, so LiveData values are set on
 * the main thread. Each subscription's disposable is passed to addSubscribe.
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

class EmojiListViewModel : BaseViewModel() {
    private val repository = EmojiRepository.getInstance()
    
    // 表情列表数据
    private val _itemsLiveData = MutableLiveData<ResultState<List<EmojiItem>>>()
    val itemsLiveData: LiveData<ResultState<List<EmojiItem>>> = _itemsLiveData
    
    // 分类列表数据
    private val _categoriesLiveData = MutableLiveData<ResultState<List<EmojiCategory>>>()
    val categoriesLiveData: LiveData<ResultState<List<EmojiCategory>>> = _categoriesLiveData

    // 当前分类ID
    var selectedCategoryId: Int = 0
        private set

    // 每页大小
    private val pageSize = 50

    fun incrementDownload(itemId: Int) {
        // Calls repository.incrementDownload for the item and ignores every emission, error and
        // completion, so the caller gets no result and no failure signal.
        repository.incrementDownload(itemId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }
                
                override fun onNext(t: Any) {}
                
                override fun onError(e: Throwable) {}
                
                override fun onComplete() {}
            })
    }

    fun incrementView(itemId: Int) {
        // Calls repository.incrementView for the item. As above, all outcomes are ignored, and only
        // the disposable is registered.
        repository.incrementView(itemId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }
                
                override fun onNext(t: Any) {}
                
                override fun onError(e: Throwable) {}
                
                override fun onComplete() {}
            })
    }
    
    /**
     * 加载分类列表
     */
    fun loadCategories() {
        // Observers see Loading before the request starts, and it stays until onNext or onError
        // replaces it.
        _categoriesLiveData.value = ResultState.onAppLoading("")
        
        // Asks for page 1 with a limit of 100, so only categories on that first page ever reach
        // the list.
        repository.getCategories(1, 100)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Result<List<EmojiCategory>>> {
                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }
                
                override fun onNext(t: Result<List<EmojiCategory>>) {
                    if (t.isSuccess) {
                        // A successful Result holding null is published as an empty list, so
                        // observers get Success rather than Error.
                        val categories = t.getOrNull() ?: emptyList()
                        _categoriesLiveData.value = ResultState.onAppSuccess(categories)
                        
                        // 默认选中第一个分类
                        if (selectedCategoryId <= 0 && categories.isNotEmpty()) {
                            val firstCategory = categories.first()
                            selectCategory(firstCategory.id)
                        }
                    } else {
                        // When the failed Result has no exception message, a fixed fallback text
                        // is used. Both the display message and the log carry code 9999.
                        val errorMsg = t.exceptionOrNull()?.message ?: "加载失败"
                        _categoriesLiveData.value = ResultState.onAppError(
                            AppException(
                                code = 9999,
                                errMsg = errorMsg,
                                errorLog = errorMsg
                            )
                        )
                    }
                }
                
                override fun onError(e: Throwable) {
                    _categoriesLiveData.value = ResultState.onAppError(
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
    
    /**
     * 加载表情列表
     */
    fun loadItems(categoryId: Int, page: Int = 1) {
        // The id is recorded before the request, so selectedCategoryId points at the new category
        // even if this load fails.
        selectedCategoryId = categoryId
        _itemsLiveData.value = ResultState.onAppLoading("")
        
        repository.getItems(categoryId, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Result<List<EmojiItem>>> {
                override fun onSubscribe(d: Disposable) {
                    addSubscribe(d)
                }
                
                override fun onNext(t: Result<List<EmojiItem>>) {
                    // A reply for a category that is no longer selected is dropped.
                    if (categoryId != selectedCategoryId) return
                    val items = t.getOrNull()
                    // Success needs both a successful Result and a non-null list. A null list
                    // counts as a failure and falls through to the fallback message.
                    if (t.isSuccess && items != null) {
                        _itemsLiveData.value = ResultState.onAppSuccess(items)
                    } else {
                        val errorMsg = t.exceptionOrNull()?.message ?: "加载失败"
                        _itemsLiveData.value = ResultState.onAppError(
                            AppException(
                                code = 9999,
                                errMsg = errorMsg,
                                errorLog = errorMsg
                            )
                        )
                    }
                }
                
                override fun onError(e: Throwable) {
                    if (categoryId != selectedCategoryId) return
                    _itemsLiveData.value = ResultState.onAppError(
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
    
    /**
     * 选择分类
     */
    fun selectCategory(categoryId: Int) {
        // Both paths reload page 1. Selecting the current category again therefore acts as a
        // refresh.
        if (selectedCategoryId == categoryId) {
            // 刷新当前分类数据
            loadItems(categoryId)
            return
        }
        
        selectedCategoryId = categoryId
        loadItems(categoryId)
    }

    /**
     * 随机选中一个已加载的分类
     */
    fun selectRandomCategory() {
        // This works only when the categories LiveData currently holds Success. While it is
        // Loading, Error or unset, the cast gives null and nothing is selected.
        val categories = (categoriesLiveData.value as? ResultState.Success<List<EmojiCategory>>)?.data
        if (categories.isNullOrEmpty()) {
            return
        }
        selectCategory(categories.random().id)
    }
}
