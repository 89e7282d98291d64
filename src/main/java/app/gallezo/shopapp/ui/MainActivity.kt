/*
 * Hosts three tab fragments in one container under a three-button bottom bar. onCreate inflates
 * the binding, obtains MainViewModel, sets window flags, wires the tab clicks and selects the saved
 * tab ("recommend" at first). Every switch goes through selectTab: it records the key in the
 * ViewModel, hides the current fragment and adds or shows the target in one transaction, then
 * repaints the bar. After a recreation the tabs reuse the fragments that the fragment manager
 * restored. onResume repaints the bar from viewModel.selectedTab. The keys "recommend", "create"
 * and "mine" are repeated as literals in bindClickListeners, selectTab and updateTabIcons, so a new
 * tab must be added to all three.
 */
package app.gallezo.shopapp.ui

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.gallezo.shopapp.R
import app.gallezo.shopapp.databinding.ActivityMainBinding
import app.gallezo.shopapp.ui.home.CreateFragment
import app.gallezo.shopapp.ui.home.RecommendFragment
import app.gallezo.shopapp.ui.mine.MineFragment

class MainActivity : AppCompatActivity() {

    private lateinit var viewModel: MainViewModel
    private lateinit var binding: ActivityMainBinding

    // Fragment 实例
    private val recommendFragment: RecommendFragment by lazy { restoredOr { RecommendFragment() } }
    /**
     * Each fragment is built (or taken back from the fragment manager) on its first access and then
     * reused, so switching tabs hides and shows the same instance rather than recreating it.
     */
    private val createFragment: CreateFragment by lazy { restoredOr { CreateFragment() } }
    private val mineFragment: MineFragment by lazy { restoredOr { MineFragment() } }

    /** The fragment that a recreation restored under the tag selectTab adds it with, else a new one. */
    private inline fun <reified T : Fragment> restoredOr(create: () -> T): T =
        supportFragmentManager.findFragmentByTag(T::class.java.simpleName) as? T ?: create()

    /**
     * The fragment currently shown; null until the first selectTab unless a recreation restored
     * one, then used both to skip reselection and to know what to hide.
     */
    private var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Scoped to this activity, so selectedTab is read back by onResume and updateTabIcons.
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]

        // 设置窗口软键盘模式和全屏
        configureWindow()

        // 初始化底部导航点击监听
        bindClickListeners()

        // 默认选中精选（首页）. After a recreation: the saved tab, hiding the restored fragment shown
        currentFragment = supportFragmentManager.fragments.firstOrNull { it.id == R.id.fragmentContainer && !it.isHidden }
        selectTab(viewModel.selectedTab)
    }

    /**
     * Runs after onCreate's selectTab, so on first start it repaints the same "recommend" state;
     * on later resumes it restores the bar from the stored key.
     */
    override fun onResume() {
        super.onResume()
        // 确保 UI 更新
        updateTabIcons(viewModel.selectedTab)
    }

    /**
     * 配置窗口属性
     */
    private fun configureWindow() {
        // 沉浸式状态栏
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw under the status bar with stable
        // insets; these View flags are deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    /**
     * 绑定底部导航点击监听
     */
    private fun bindClickListeners() {
        // 精选 Tab（首页）
        binding.tabRecommend.setOnClickListener {
            selectTab("recommend")
        }
        // 创作 Tab
        binding.tabCreate.setOnClickListener {
            selectTab("create")
        }
        // 我的 Tab
        binding.tabMine.setOnClickListener {
            selectTab("mine")
        }
    }

    /**
     * 选择 Tab，切换 Fragment
     */
    private fun selectTab(tab: String) {
        viewModel.selectedTab = tab

        val targetFragment = when (tab) {
            "recommend" -> recommendFragment
            "create" -> createFragment
            "mine" -> mineFragment
            else -> return
        }

        // Tapping the tab already shown does nothing: no transaction and no icon refresh.
        if (currentFragment == targetFragment) return

        val transaction = supportFragmentManager.beginTransaction()

        // 隐藏当前 Fragment
        currentFragment?.let { transaction.hide(it) }

        // 添加或显示目标 Fragment
        if (!targetFragment.isAdded) {
            // First visit adds the fragment, tagged with its class simple name; later visits only
            // show it. The hide of the previous fragment is in the same transaction, so one
            // fragment is visible.
            transaction.add(R.id.fragmentContainer, targetFragment, targetFragment.javaClass.simpleName)
        } else {
            transaction.show(targetFragment)
        }

        transaction.commit()
        // commit is scheduled rather than run at once, but currentFragment is updated now, so a
        // quick second tap compares against the new target.
        currentFragment = targetFragment

        // 更新图标
        updateTabIcons(tab)
    }

    /**
     * 更新 Tab 选中状态、图标和背景（高亮由 state-list 处理）
     */
    private fun updateTabIcons(selectedTab: String) {
        // 获取颜色（当前未使用）
        val colorSecondaryYellow = ContextCompat.getColor(this, R.color.secondary_yellow)
        val colorSecondary = ContextCompat.getColor(this, R.color.text_secondary)

        // 设置 Tab 的 selected 状态（state-list drawable 会自动响应）
        binding.bgRecommend.isSelected = (selectedTab == "recommend")
        // Exactly one container is selected for a known key; an unknown key would leave all three
        // unselected.
        binding.bgCreate.isSelected = (selectedTab == "create")
        binding.bgMine.isSelected = (selectedTab == "mine")

        // 更新图标
        when (selectedTab) {
            "recommend" -> {
                // isSelected was just set true for this branch, so the active tab gets its _1 icon
                // and the others _2; e.g. "create" gives ic_home_2, ic_zhizuo_1 and ic_mine_2.
                binding.ivRecommend.setImageResource(
                    if (binding.bgRecommend.isSelected) R.drawable.ic_home_1 else R.drawable.ic_home_2
                )
                binding.ivCreate.setImageResource(R.drawable.ic_zhizuo_2)
                binding.ivMine.setImageResource(R.drawable.ic_mine_2)
            }
            "create" -> {
                binding.ivRecommend.setImageResource(R.drawable.ic_home_2)
                binding.ivCreate.setImageResource(
                    if (binding.bgCreate.isSelected) R.drawable.ic_zhizuo_1 else R.drawable.ic_zhizuo_2
                )
                binding.ivMine.setImageResource(R.drawable.ic_mine_2)
            }
            "mine" -> {
                binding.ivRecommend.setImageResource(R.drawable.ic_home_2)
                binding.ivCreate.setImageResource(R.drawable.ic_zhizuo_2)
                binding.ivMine.setImageResource(
                    if (binding.bgMine.isSelected) R.drawable.ic_mine_1 else R.drawable.ic_mine_2
                )
            }
        }

        // Backgrounds are reapplied for all three containers after their selected state is set, so
        // the state-list drawables pick up the new state.
        updateTabBackground(binding.bgRecommend, binding.bgRecommend.isSelected)
        updateTabBackground(binding.bgCreate, binding.bgCreate.isSelected)
        updateTabBackground(binding.bgMine, binding.bgMine.isSelected)
    }

    /**
     * 更新 Tab 背景 drawable（精选和我的共用一个）
     */
    private fun updateTabBackground(container: View, isSelected: Boolean) {
        // The drawable depends only on the view id: bgCreate uses the centre drawable and the
        // other two share bg_tab_item, and the selected look comes from the container's isSelected
        // state.
        val bgResId = when (container.id) {
            R.id.bgRecommend, R.id.bgMine -> R.drawable.bg_tab_item
            R.id.bgCreate -> R.drawable.bg_tab_item_center
            else -> R.drawable.bg_tab_item
        }
        container.setBackgroundResource(bgResId)
    }
}
