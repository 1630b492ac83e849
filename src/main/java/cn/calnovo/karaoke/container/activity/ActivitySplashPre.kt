/*
 * Decides what the user sees between launch and the main screen: an authorization panel, a
 * notification-permission prompt, or neither, and then starts the main activity. onCreate reads
 * the launch extras first, because setupViews needs singleButtonMode to choose the panel. The
 * accept button, or the no-dialog path, leads to updateSplashState. That method checks
 * notification permission and a stored choice under "jmk_notify_allow_clicked". Every path ends in
 * enterMainScreen, which forwards channelData, or in finish. The only other exit is the
 * notification settings page, after which onResume takes over.
 */
package cn.calnovo.karaoke.container.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import cn.calnovo.karaoke.container.R
import cn.calnovo.karaoke.container.activity.base.ActivityRxLifecycle
import cn.calnovo.karaoke.container.channel.ChannelSetImpl
import cn.calnovo.karaoke.container.databinding.FragmentSplashPreBinding
import cn.calnovo.karaoke.container.dbflow.PreferenceUtil
import cn.calnovo.karaoke.container.util.AppUtil
import cn.calnovo.karaoke.container.util.NotificationUtil
import cn.calnovo.karaoke.container.util.PlayerDaemonService
import cn.calnovo.karaoke.container.util.ServiceDaemonUtil

/**
 * 应用启动预处理页面 (PreSplash)
 *
 * 工作流：
 *  1. 读取启动参数 (渠道数据 / 单按钮标志)
 *  2. 需要授权或单按钮模式时展示「授权面板」，否则检测通知权限
 *  3. 通知未开启时，按历史选择展示通知弹层
 *  4. 跳转对应主界面（横/竖屏）
 */
class ActivitySplashPre : ActivityRxLifecycle() {

    /**
     * Inflated in onCreate before readIntentExtras and setupViews run; every view in this class is
     * reached through it.
     */
    private lateinit var binding: FragmentSplashPreBinding

    /** 仅展示单个确认按钮时为 true （由外部 Intent 控制） */
    private var singleButtonMode: Boolean = false

    /** 原始渠道/语音数据，透传给主界面 */
    private var channelData: String? = null

    /** 系统设置页返回时需要重新进入主界面标记 */
    private var returnedFromSettings: Boolean = false

    override val layoutId: Int get() = 0 // 使用 ViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentSplashPreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before setupViews, which reads singleButtonMode to choose which panel buttons
        // are visible.
        readIntentExtras()
        setupViews()
    }

    override fun onResume() {
        // returnedFromSettings becomes true only after the settings page was started without
        // throwing, so a normal first resume does nothing here.
        super.onResume()
        // 用户从系统通知设置页返回后，自动进入主界面
        if (returnedFromSettings) {
            enterMainScreen()
        }
    }

    /** 读取启动 Intent 中的额外数据 */
    private fun readIntentExtras() {
        // The parsed value is stored untouched and later forwarded as the "data" extra in
        // enterMainScreen; it may be null.
        val channelController = ChannelSetImpl.getInstanceLazy()
        channelData = channelController.parseDataExtra(intent)
        // Defaults to false when the launching intent has no such extra.
        singleButtonMode = intent.getBooleanExtra("singleButton", false)
    }

    /** 初始化视图与点击事件 */
    private fun setupViews() {
        // Single-button mode forces the panel even when AppUtil reports that no permission dialog
        // is needed.
        val needsDialog = AppUtil.instance.needsPermissionDialog() || singleButtonMode

        if (!needsDialog) {
            // 无需授权：直接走推送权限环节
            updateSplashState()
        } else {
            // 需要授权：展示授权面板
            binding.root.setBackgroundResource(R.color.splash_permission_bg)
            binding.linearLayout2.visibility = View.VISIBLE

            // Single-button mode shows only textView8, which just closes the page. Otherwise the
            // accept (textView1) and decline (textView6) pair is shown.
            if (singleButtonMode) {
                binding.textView1.visibility = View.GONE
                binding.textView6.visibility = View.GONE
                binding.textView8.visibility = View.VISIBLE
            } else {
                binding.textView1.visibility = View.VISIBLE
                binding.textView6.visibility = View.VISIBLE
                binding.textView8.visibility = View.GONE
            }
        }

        // 隐私协议点击文字
        binding.textView5.movementMethod = LinkMovementMethod()
        // The links only respond to taps because of the LinkMovementMethod set on the line before.
        binding.textView5.text = buildLinkText(this)

        // ---------- 权限授权弹窗按钮 ----------
        binding.textView1.setOnClickListener {
            // After accepting, the flow continues exactly like the no-dialog path: notification
            // check first, then the main screen.
            AppUtil.instance.allowPermission()
            updateSplashState()
        }
        binding.textView6.setOnClickListener {
            // Declining records the refusal and closes without ever reaching the main screen.
            AppUtil.instance.disallowPermission()
            finish()
        }
        binding.textView8.setOnClickListener {
            finish()
        }

        // ---------- 推送权限弹层按钮 ----------
        binding.textView7.setOnClickListener {
            // 暂不开启通知：记录选择后进入主界面
            handleUserChoice(0)
        }
        binding.textView2.setOnClickListener {
            // 开启通知：跳转系统设置
            handleUserChoice(1)
        }
        binding.textView3.setOnClickListener {
            // 继续：3 秒后进入主界面，并隐藏该按钮
            handleUserChoice(2)
            // Hiding the button after the first tap means a second tap cannot schedule another
            // delayed enterMainScreen during the 3-second wait.
            it.visibility = View.GONE
        }
    }

    /** 根据通知权限状态与历史选择，决定展示哪一层弹窗 */
    private fun updateSplashState() {
        // When notifications are already enabled, both panels are skipped and the stored choice is
        // ignored.
        if (NotificationUtil.areNotificationsEnabled(this@ActivitySplashPre)) {
            // 已开启通知：直接进入主界面
            enterMainScreen()
        } else {
            binding.linearLayout2.visibility = View.GONE   // 隐藏授权面板

            // The stored value comes from handleUserChoice. For example, the first launch has no
            // value, so "0" shows only textView3 and the progress bar. Tapping it stores "1", so
            // the next launch with notifications still off shows the two choice buttons. Choosing
            // either one stores "3" or "2", and later launches fall into the else branch and go
            // straight through.
            val choice = PreferenceUtil.instance.getValueByKey("jmk_notify_allow_clicked", "0")
            when (choice) {
                "0" -> {
                    // 未曾选择：仅展示继续按钮与进度条
                    binding.linearLayout1.visibility = View.VISIBLE
                    binding.textView7.visibility = View.GONE
                    binding.textView2.visibility = View.GONE
                    binding.textView3.visibility = View.VISIBLE
                    binding.progressBar.visibility = View.VISIBLE
                }
                "1" -> {
                    // 上次点击「继续」：展示暂不开启 / 开启通知
                    binding.linearLayout1.visibility = View.VISIBLE
                    binding.textView7.visibility = View.VISIBLE
                    binding.textView2.visibility = View.VISIBLE
                    binding.textView3.visibility = View.GONE
                }
                else -> {
                    // 其他历史选择：直接进主界面
                    handleUserChoice(3)
                }
            }
        }
    }

    /** 将隐私协议拼接为可点击文本 */
    private fun buildLinkText(context: Context): SpannableString {
        // The span offsets below are fixed, so this resource text must be at least 31 characters
        // long or setSpan throws.
        val spannable = SpannableString(context.getString(R.string.splash_warn_link))

        // 两个协议链接在文案中的固定位置
        spannable.apply {
            // Characters 8 to 18 (end exclusive) form the first link and open page 0. Characters
            // 20 to 30 form the second and open page 1. Each range gets an underline, a click
            // handler and the link colour.
            setSpan(UnderlineSpan(), 8, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = openLegalPage(0)
            }, 8, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_157cfe)), 8, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            setSpan(UnderlineSpan(), 20, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = openLegalPage(1)
            }, 20, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_157cfe)), 20, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /** 从 ApplicationInfo meta-data 读取渠道号 */
    private fun getChannelName(context: Context): String? = try {
        // Any exception, including one from a missing meta-data bundle, makes this return an empty
        // string instead of null.
        context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData.getString("UMENG_CHANNEL")
    } catch (e: Exception) { "" }

    // ----------------- 业务分支处理 -----------------

    /** 用户点击协议链接后跳转 H5 */
    private fun openLegalPage(select: Int) {
        // Page 0 is the account page; any other value selects the privacy page. Both URLs append
        // the channel name as a query parameter.
        val url = if (select == 0)
            "https://portal-resource.example/download/html/user/account.html?channel=${getChannelName(this)}"
        else
            "https://portal-resource.example/download/html/user/privacy.html?channel=${getChannelName(this)}"
        // If no activity can handle the link, the error is only logged and the user stays on this
        // page.
        try {
            openUrl(url)
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * 用户在推送权限决策弹层中的选择
     * @param type 0=暂不开启 1=开启通知 2=继续
     */
    private fun handleUserChoice(type: Int) {
        ServiceDaemonUtil.startDaemon(this, PlayerDaemonService::class.java, 1000 * 60 * 6)
        ServiceDaemonUtil.stopDaemon(PlayerDaemonService::class.java)
        // Each tapped choice stores a code that updateSplashState reads on the next launch: 0
        // stores "3", 1 stores "2", and 2 stores "1". Type 3 stores nothing and only enters the
        // main screen.
        when (type) {
            0 -> {
                // 暂不开启
                PreferenceUtil.instance.putValue("jmk_notify_allow_clicked", "3")
                enterMainScreen()
            }
            1 -> {
                // 开启通知：记录状态 → 跳转系统设置
                PreferenceUtil.instance.putValue("jmk_notify_allow_clicked", "2")
                openNotificationSettings()
            }
            2 -> {
                // 继续：记录状态，3 秒后进入主界面
                PreferenceUtil.instance.putValue("jmk_notify_allow_clicked", "1")
                // The progress bar shown alongside textView3 covers this 3-second delay before the
                // main screen opens.
                Handler(mainLooper).postDelayed({ enterMainScreen() }, 3000)
            }
            else -> enterMainScreen()
        }
    }

    /** 打开系统「通知授权」设置页 */
    private fun openNotificationSettings() {
        try {
            val intent = Intent().apply {
                // Each Android version range gets its own settings action and extras. Versions
                // before LOLLIPOP fall back to the app details page.
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                        action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        putExtra("android.provider.extra.APP_PACKAGE", packageName)
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                        action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        putExtra("app_package", packageName)
                        putExtra("app_uid", applicationInfo.uid)
                    }
                    else -> {
                        action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        data = Uri.fromParts("package", packageName, null)
                    }
                }
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
            // Setting the flag after startActivity means onResume enters the main screen once the
            // user comes back from settings.
            returnedFromSettings = true
        } catch (e: Exception) {
            e.printStackTrace()
            // If the settings page cannot be opened, the user goes straight to the main screen
            // instead of staying on the prompt.
            enterMainScreen()
        }
    }

    /** 跳转主界面（横/竖屏由缓存决定）并携带原始启动数据 */
    private fun enterMainScreen() {
        binding.linearLayout2.visibility = View.GONE
        // Only the exact value "PORTRAIT", which is also the default, selects ActivityMain; any
        // other stored value selects ActivityMainLand.
        val director = PreferenceUtil.instance.getValueByKey("SCREEN_DIRECTOR", "PORTRAIT")
        val target = if (director == "PORTRAIT")
            Intent(this, ActivityMain::class.java)
        else
            Intent(this, ActivityMainLand::class.java)

        target.putExtra("data", channelData)
        // This page is closed 300 ms later rather than right away.
        startActivity(target)

        // 延迟 300ms 关闭当前页
        Handler(mainLooper).postDelayed({ finish() }, 300)
    }

    /** 以 VIEW Intent 打开链接 */
    private fun openUrl(url: String?) {
        val intent = Intent().apply {
            data = Uri.parse(url)
            action = "android.intent.action.VIEW"
        }
        startActivity(intent)
    }
}
