/*
 * Drives a phone-and-code login screen: the view binds phone and code, while sendCode and login
 * check the input locally, call AuthRepository on an IO thread and handle its Result on the main
 * thread. Validation and failure messages go to tipMessage, successes go to successTip, and login
 * progress goes to loginStateLive as ResultState values. A confirmed code request starts a
 * CountDownTimer that writes the remaining seconds into countdown. The timer is replaced on every
 * start and cancelled when the ViewModel is cleared.
 */
package app.gallezo.shopapp.ui.login

import android.os.CountDownTimer
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.gallezo.shopapp.bean.UserInfo
import app.gallezo.shopapp.bean.UserInfoManager
import app.gallezo.shopapp.data.model.LoginResponse
import app.gallezo.shopapp.data.repository.AuthRepository
import app.gallezo.shopapp.ui.base.BaseViewModel
import com.hh.hhlib.event.ResultState
import com.hh.hhlib.notwork.AppException
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoginViewModel : BaseViewModel() {

    private val authRepository = AuthRepository.getInstance()

    val codeState = MutableLiveData<Any>()
    val codeStateLive = codeState

    private val loginState = MutableLiveData<ResultState<UserInfo>>()
    /**
     * Same instance as loginState; observers watch it for loading, success and error states.
     */
    val loginStateLive = loginState

    val phone = MutableLiveData("")
    val code = MutableLiveData("")

    val countdown = MutableLiveData(0)
    val busy = MutableLiveData(false)

    val tipMessage = MutableLiveData("")
    val successTip = MutableLiveData("")

    /**
     * Kept so that a new countdown or onCleared can cancel the running one; it is null until the
     * first confirmed code request.
     */
    private var timer: CountDownTimer? = null

    fun isValidPhone(value: String): Boolean {
        // The value must have a leading 1, a second digit from 3 to 9 and nine more digits:
        // 13800138000 passes, while 12800138000 fails at the second digit.
        return value.length == 11 && Regex("^1[3-9]\\d{9}\$").matches(value)
    }

    fun sendCode() {
        // A null phone is treated as empty, which fails validation.
        val phoneValue = phone.value ?: ""
        if (!isValidPhone(phoneValue)) {
            tipMessage.value = "请输入正确的手机号"
            return
        }

        codeState.value = ResultState.onAppLoading("")
        authRepository.sendCode(phoneValue)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Result<Boolean>> {
                override fun onSubscribe(d: Disposable) = addSubscribe(d)

                override fun onNext(result: Result<Boolean>) {
                    // Both a failed Result and a success carrying false go to the else branch,
                    // which shows the wrapped exception message or a default text.
                    if (result.isSuccess && result.getOrDefault(false)) {
                        successTip.value = "验证码已发送"
                        // The countdown starts only after the repository confirms the send.
                        startCountdown()
                    } else {
                        tipMessage.value = result.exceptionOrNull()?.message ?: "发送失败"
                    }
                }

                override fun onComplete() = Unit

                override fun onError(e: Throwable) {
                    // Stream errors only set the tip; codeState stays at the loading value set
                    // above.
                    tipMessage.value = e.message ?: "发送失败"
                }
            })
    }

    fun login() {
        val phoneValue = phone.value ?: ""
        val codeValue = code.value ?: ""

        if (!isValidPhone(phoneValue)) {
            tipMessage.value = "请输入正确的手机号"
            return
        }
        // Codes shorter than 4 characters are rejected and no upper bound is checked here, so
        // "123" stops here and "12345" goes on.
        if (TextUtils.isEmpty(codeValue) || codeValue.length < 4) {
            tipMessage.value = "请输入验证码"
            return
        }

        loginState.value = ResultState.onAppLoading("")
        authRepository.login(phoneValue, codeValue)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Result<LoginResponse>> {
                override fun onSubscribe(d: Disposable) = addSubscribe(d)

                override fun onNext(result: Result<LoginResponse>) {
                    if (result.isSuccess) {
                        val response = result.getOrNull()
                        // The user falls back to the stored UserInfo and then to an empty
                        // UserInfo, so a response with a token but no user still logs in.
                        val userInfo = response?.user ?: UserInfoManager.getUserInfo() ?: UserInfo()
                        val token = response?.access_token
                        // A success without a token is reported as error 9999 and
                        // UserInfoManager.login is not called.
                        if (token.isNullOrEmpty()) {
                            val message = "登录数据不完整"
                            loginState.value = ResultState.onAppError(AppException(9999, message, message))
                            tipMessage.value = message
                        } else {
                            // This is called before loginState reports success, so its effects are
                            // in place when observers react.
                            UserInfoManager.login(token, userInfo)
                            loginState.value = ResultState.onAppSuccess(userInfo)
                            successTip.value = "登录成功"
                        }
                    } else {
                        val message = result.exceptionOrNull()?.message ?: "登录失败"
                        loginState.value = ResultState.onAppError(AppException(9999, message, message))
                        tipMessage.value = message
                    }
                }

                override fun onComplete() = Unit

                override fun onError(e: Throwable) {
                    // Every failure path uses code 9999; the AppException may carry a null
                    // message, while the tip falls back to a default text.
                    loginState.value = ResultState.onAppError(AppException(9999, e.message, e.message))
                    tipMessage.value = e.message ?: "登录失败"
                }
            })
    }

    fun startCountdown(seconds: Int = 60) {
        // Cancelling first stops two timers from writing countdown at once when a code is
        // requested again.
        timer?.cancel()
        timer = object : CountDownTimer((seconds * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates: with 59990 ms left this shows 59, and onFinish sets
                // 0.
                countdown.value = (millisUntilFinished / 1000).toInt()
            }

            override fun onFinish() {
                countdown.value = 0
            }
        }.start()
    }

    fun clearTip() {
        tipMessage.value = ""
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the timer so it no longer writes countdown after the ViewModel is gone.
        timer?.cancel()
    }
}
