/*
 * Holds the editor screen's state as LiveData: three material lists for the body, face and emoji
 * tabs, text styling, layer settings and the current selection. Creating the view model starts
 * fetching all three material groups at once on the IO scheduler, and each result is handled on
 * the main thread. A shared loading flag stays true until every fetch has reported. errorMessage
 * collects the failures. Subscriptions are registered through addSubscribe from BaseViewModel.
 */
package app.gallezo.shopapp.ui.create

import androidx.lifecycle.MutableLiveData
import app.gallezo.shopapp.data.model.MaterialGroup
import app.gallezo.shopapp.data.repository.EmojiRepository
import app.gallezo.shopapp.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CreateViewModel : BaseViewModel() {

    val repository: EmojiRepository = EmojiRepository.getInstance()

    enum class Tab {
        BODY,
        FACE,
        EMOJI
    }

    enum class LayerType {
        BODY,
        PHOTO,
        FACE,
        EMOJI,
        TEXT
    }

    val bodyMaterials = MutableLiveData<List<MaterialGroup>>(emptyList())
    val faceMaterials = MutableLiveData<List<MaterialGroup>>(emptyList())
    val emojiMaterials = MutableLiveData<List<MaterialGroup>>(emptyList())
    val loading = MutableLiveData(false)
    val errorMessage = MutableLiveData("")

    val selectedTab = MutableLiveData(Tab.BODY)
    val boldEnabled = MutableLiveData(false)
    val italicEnabled = MutableLiveData(false)
    val underlineEnabled = MutableLiveData(false)
    val text = MutableLiveData("")
    val colorHex = MutableLiveData("#FFD54F")
    val fontSize = MutableLiveData(24)
    /**
     * Packs opaque white as an ARGB int, and toInt wraps 0xFFFFFFFF to -1.
     */
    val textColor = MutableLiveData(0xFFFFFFFF.toInt())
    val layerType = MutableLiveData(LayerType.BODY)
    val opacityMax = MutableLiveData(100)
    val opacityValue = MutableLiveData(100)
    val rotation = MutableLiveData(0)
    val selectedMaterial = MutableLiveData<Any?>()
    val titleText = MutableLiveData("")

    /**
     * Runs after the properties declared above it and before those below, so loadMaterials may
     * only use fields declared earlier in the class.
     */
    init {
        loadMaterials()
    }

    val bodyItems: MutableList<Any?> = mutableListOf()
    val faceItems: MutableList<Any?> = mutableListOf()
    val emojiItems: MutableList<Any?> = mutableListOf()
    var selectedIndex: Int = 1

    val photoLayers = MutableLiveData<MutableList<Any?>>(mutableListOf())
    val faceLayers = MutableLiveData<MutableList<Any?>>(mutableListOf())
    val emojiLayers = MutableLiveData<MutableList<Any?>>(mutableListOf())

    val pendingEditLayer = MutableLiveData<Any?>()
    val savedLayer = MutableLiveData<Any?>()
    val exportResult = MutableLiveData<Any?>()

    fun loadMaterials() {
        loading.value = true
        // Clears any message left by an earlier call, because the face handler appends to the
        // existing value.
        errorMessage.value = ""

        // 跟踪每个请求的完成状态
        var bodyLoaded = false
        var faceLoaded = false
        var emojiLoaded = false

        // 辅助函数：检查是否所有请求都已完成
        fun checkAllLoaded() {
            // The flags are captured by all three callbacks, which run on the main thread, so only
            // the last callback to arrive, in any order, clears loading.
            if (bodyLoaded && faceLoaded && emojiLoaded) {
                loading.value = false
            }
        }

        // 加载身体素材
        addSubscribe(
            repository.getMaterials(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    bodyLoaded = true
                    // Completion is recorded before the success check, so a failed request still
                    // counts toward clearing loading.
                    checkAllLoaded()
                    if (result.isSuccess) {
                        // A success carrying null falls back to an empty list, so observers never
                        // receive null here.
                        bodyMaterials.value = result.getOrNull() ?: listOf()
                    } else {
                        errorMessage.setValue("主体素材加载失败")
                    }
                }
        )

        // 加载脸谱素材
        addSubscribe(
            repository.getMaterials(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    faceLoaded = true
                    checkAllLoaded()
                    if (result.isSuccess) {
                        faceMaterials.value = result.getOrNull() ?: listOf()
                    } else {
                        // Unlike the body and emoji handlers, this one appends after a space, so
                        // its text survives an earlier body failure, but a later emoji failure
                        // still replaces everything.
                        errorMessage.value = (errorMessage.value ?: "") + " 五官素材加载失败"
                    }
                }
        )

        // 加载表情素材
        addSubscribe(
            repository.getMaterials(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    emojiLoaded = true
                    checkAllLoaded()
                    if (result.isSuccess) {
                        emojiMaterials.value = result.getOrNull() ?: listOf()
                    } else {
                        // Prefers the exception's own message and uses the fixed text only when
                        // there is none.
                        errorMessage.setValue(result.exceptionOrNull()?.message ?: "表情素材加载失败")
                    }
                }
        )
    }
}
