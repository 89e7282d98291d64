/*
 * Runs the phone-and-code login screen. Both input fields push digit-only text into
 * LoginViewModel's LiveData, and clicks start the code request or the login. Observers then draw
 * the view model's state: the busy overlay, the tip text, the resend countdown and the login
 * result. The agreement flag lives only in this activity and blocks login until it is set. A
 * successful login opens MainActivity and closes this screen.
 */
package app.gallezo.shopapp.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.gallezo.shopapp.R
import app.gallezo.shopapp.databinding.ActivityLoginBinding
import app.gallezo.shopapp.ui.MainActivity
import app.gallezo.shopapp.ui.webview.WebViewActivity
import com.hh.hhlib.event.ResultState

class LoginActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityLoginBinding
    private lateinit var viewModel: LoginViewModel
    
    // 是否已同意用户协议和隐私政策
    private var agreed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // The view model is scoped to this activity, so its LiveData values outlast configuration
        // changes while the agreement flag does not.
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        
        setupListeners()
        observeViewModel()
    }
    
    private fun setupListeners() {
        // 电话号码输入框监听
        binding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Non-digits are dropped, so "138-0013" is stored as "1380013", and a null
                // Editable becomes "". Editing either field also clears the current tip.
                viewModel.phone.value = s?.toString()?.filter { char -> char.isDigit() } ?: ""
                viewModel.clearTip()
            }
        })
        
        // 验证码输入框监听
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.code.value = s?.toString()?.filter { char -> char.isDigit() } ?: ""
                viewModel.clearTip()
            }
        })
        
        // 返回按钮点击
        binding.btnBack.setOnClickListener {
            finish()
        }
        
        // 获取验证码点击
        binding.btnGetCode.setOnClickListener {
            viewModel.sendCode()
        }
        
        // 登录按钮点击
        binding.btnLogin.setOnClickListener {
            // The login call is refused until the agreement checkbox has been toggled to on.
            if (!agreed) {
                Toast.makeText(this, "请先阅读并同意用户协议和隐私政策", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            viewModel.login()
        }
        
        // 协议复选框点击
        binding.cbAgreement.setOnClickListener {
            // The local flag is flipped rather than read from the view, and updateAgreementView
            // then brings the checkbox's look into line with the flag.
            agreed = !agreed
            updateAgreementView()
        }
        
        // 用户协议点击
        binding.tvUserAgreement.setOnClickListener {
            openWebPage(getString(R.string.user_agreement), getString(R.string.user_agreement_url))
        }
        
        // 隐私政策点击
        binding.tvPrivacyPolicy.setOnClickListener {
            openWebPage(getString(R.string.privacy_policy), getString(R.string.privacy_policy_url))
        }
    }
    
    private fun observeViewModel() {
        // 观察loading状态
        viewModel.busy.observe(this) { busy ->
            binding.loadingOverlay.visibility = if (busy) View.VISIBLE else View.GONE
        }
        
        // 观察提示消息
        viewModel.tipMessage.observe(this) { message ->
            if (message.isNullOrEmpty()) {
                binding.tvError.visibility = View.GONE
            } else {
                binding.tvError.text = message
                binding.tvError.visibility = View.VISIBLE
            }
        }
        
        // 观察验证码倒计时
        viewModel.countdown.observe(this) { seconds ->
            if (seconds > 0) {
                binding.btnGetCode.text = "${seconds}s"
                binding.btnGetCode.isEnabled = false
            } else {
                binding.btnGetCode.text = getString(R.string.get_code)
                binding.btnGetCode.isEnabled = true
            }
        }
        
        // 监听登录状态
        viewModel.loginStateLive.observe(this) { state ->
            when (state) {
                is ResultState.Loading -> {
                    // Writing busy here triggers the observer above, which shows the overlay.
                    // Every other branch sets it back to false.
                    viewModel.busy.value = true
                }
                
                is ResultState.Success -> {
                    viewModel.busy.value = false
                    Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show()
                    goToMain()
                }
                
                is ResultState.Error -> {
                    viewModel.busy.value = false
                    // This branch writes tvError directly instead of going through tipMessage. The
                    // message therefore stays until the tipMessage observer next emits.
                    binding.tvError.text = state.error.errorMsg
                    binding.tvError.visibility = View.VISIBLE
                }
            }
        }
    }
    
    /**
     * The check mark text and the selected state are both derived from agreed, so this must run
     * after every change to that flag.
     */
    fun updateAgreementView() {
        // 根据状态更新复选框外观
        binding.cbAgreement.isSelected = agreed
        
        // 选中时显示对勾
        if (agreed) {
            binding.cbAgreement.text = "✓"
        } else {
            binding.cbAgreement.text = ""
        }
    }
    
    fun goToMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes the login screen, so pressing back from MainActivity does not return
        // here.
        finish()
    }

    fun openWebPage(title: String, url: String) {
        // WebViewActivity.start takes the url before the title, the reverse of this method's
        // parameter order.
        WebViewActivity.start(this, url, title)
    }
}
