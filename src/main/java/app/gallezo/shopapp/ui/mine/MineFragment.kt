/*
 * The "mine" tab: a user card, a logout button and a menu. Logged out, the card invites login and
 * opens LoginActivity; logged in, it shows the nickname (else the masked phone) and the logout
 * button. The menu opens customer service, feedback and the two agreement pages, and clears the
 * app's cache. MainActivity hides and shows its fragments, so the card is repainted in onResume
 * and whenever the tab is shown again.
 */
package app.gallezo.shopapp.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.gallezo.shopapp.R
import app.gallezo.shopapp.bean.UserInfoManager
import app.gallezo.shopapp.databinding.FragmentMineBinding
import app.gallezo.shopapp.ui.customer.CustomerServiceActivity
import app.gallezo.shopapp.ui.feedback.FeedbackActivity
import app.gallezo.shopapp.ui.login.LoginActivity
import app.gallezo.shopapp.ui.webview.WebViewActivity

class MineFragment : Fragment() {

    private var _binding: FragmentMineBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 未登录时点击卡片去登录
        binding.userCard.setOnClickListener {
            if (!UserInfoManager.isLoggedIn) {
                startActivity(Intent(requireContext(), LoginActivity::class.java))
            }
        }
        binding.btnLogout.setOnClickListener {
            UserInfoManager.logout()
            refreshUserCard()
        }
        binding.menuCustomerService.setOnClickListener {
            startActivity(Intent(requireContext(), CustomerServiceActivity::class.java))
        }
        binding.menuFeedback.setOnClickListener {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
        }
        binding.menuPrivacy.setOnClickListener {
            WebViewActivity.start(requireContext(), getString(R.string.privacy_policy_url), getString(R.string.privacy_policy))
        }
        binding.menuTerms.setOnClickListener {
            WebViewActivity.start(requireContext(), getString(R.string.user_agreement_url), getString(R.string.user_agreement))
        }
        binding.menuClearCache.setOnClickListener {
            requireContext().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
            Toast.makeText(requireContext(), "缓存已清除", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshUserCard()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refreshUserCard()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * 按登录状态刷新用户卡片
     */
    private fun refreshUserCard() {
        val loggedIn = UserInfoManager.isLoggedIn
        binding.ivAvatarLoggedIn.isVisible = loggedIn
        binding.ivAvatarLoggedOut.isVisible = !loggedIn
        // badgeContainer holds the logout button
        binding.badgeContainer.isVisible = loggedIn
        binding.tvUserTitle.text = if (loggedIn) {
            UserInfoManager.getUserInfo()?.nickname?.takeIf { it.isNotEmpty() } ?: UserInfoManager.getMaskedPhone()
        } else {
            "点击登录"
        }
    }
}
