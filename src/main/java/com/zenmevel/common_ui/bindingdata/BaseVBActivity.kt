/*
 * An abstract base activity that nests a subclass's data-binding layout inside a shared frame
 * holding a toolbar, a divider and a content container. onCreate fixes the order: it installs the
 * shared frame, inflates the subclass layout and appends it through the overridden setContentView,
 * binds it, applies insets, registers with ActivityStack, attaches view-model lifecycle observers,
 * creates the result launcher, and then calls the initListener and initData hooks. Helpers cover
 * system bar colour and visibility, title text, hiding the keyboard on outside taps and timed
 * loading dialogs. Coroutines launched here run in mainScope, which onDestroy cancels.
 */
package com.zenmevel.common_ui.bindingdata

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.zenmevel.common.event.IBaseViewEventObserver
import com.zenmevel.common.extend.ActivityExtend
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common_ui.R
import com.zenmevel.common_ui.base.DisplayType
import com.zenmevel.common_ui.base.ForeColorType
import com.zenmevel.common_ui.base.InsetsType
import com.zenmevel.common_ui.utils.cancelLoadingDialog
import com.zenmevel.common_ui.utils.showLoadingDialog

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Activity基类 (带透明状态栏和结合Toolbar使用)
 */
abstract class BaseVBActivity<VB : ViewDataBinding>(
    val contentLayoutId: Int,
    val insetsType: InsetsType = InsetsType.NAVIGATION
) : AppCompatActivity(), IBaseViewEventObserver, CoroutineScope,
    View.OnClickListener, RadioGroup.OnCheckedChangeListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Backs the CoroutineScope implementation at the end of the class, so every `launch` inside
     * this activity, such as the loading-dialog timers, runs on the main dispatcher and stops in
     * onDestroy.
     */
    private val mainScope: CoroutineScope = MainScope()

    /**
     * Set in setContentView; the rootView getter throws a NullPointerException if it is read
     * before onCreate has passed a content view.
     */
    private var mRootView: View? = null
    protected val rootView
        get() = mRootView!!

    /**
     * Found in initToolbar; the toolbar getter throws if the shared frame has no R.id.toolbar.
     */
    private var toolbarView: Toolbar? = null
    protected val toolbar
        get() = toolbarView!!

    /**
     * The JvmName keeps this property's getter from colliding with the inherited getBaseContext()
     * JVM method; onCreate assigns `this` to it.
     */
    @get:JvmName("getBaseContext_2")
    protected lateinit var baseContext: Activity

    /**
     * These navigation views are only looked up by initTitle; until it runs they stay null and
     * updateTitle leaves them untouched.
     */
    protected var ivBack: ImageView? = null
    protected var ivRight: ImageView? = null
    protected var tvTitle: TextView? = null
    protected var tvRight: TextView? = null
    protected var btRight: TextView? = null

    /**
     * Optional hook for subclasses; nothing in this class calls it.
     */
    protected open fun getData(index: Int = 0, isLoading: Boolean = false) {}

    protected abstract fun initData()

    protected lateinit var mBinding: VB

    /**
     * Holds only the latest auto-dismiss timer; a second timed showLoading overwrites the
     * reference, so dismissLoading cancels only the newest timer.
     */
    private var loadingJob: Job? = null

    private var activityLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * The launcher is created once, but each activityForResult call replaces this callback, so
     * only the most recent caller receives the result.
     */
    private var arlCallback: ((resultCode: Int, data: Intent?) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Installs the shared frame first; the subclass layout is inflated with no parent and
        // routed into R.id.content_layout by the overridden setContentView(View), so layout params
        // on the root of the subclass XML are replaced by MATCH_PARENT.
        super.setContentView(R.layout.activity_base)
        val contentView = LayoutInflater.from(this)
            .inflate(contentLayoutId, null, false)
        setContentView(contentView)

        baseContext = this

        // bind works on the already inflated view; onCreate fails here if contentLayoutId is not a
        // data-binding layout.
        mBinding = DataBindingUtil.bind(contentView)!!

        // Runs after the view tree exists because the listener is attached to
        // android.R.id.content.
        applySystemBarInsets(insetsType)
        ActivityStack.screenManager.pushActivity(this)
        initViewModelEvent()
        // Each view model is cast to LifecycleObserver, so an entry that does not implement it
        // throws a ClassCastException here.
        val viewModel = this.viewModel
        if (viewModel != null) {
            lifecycle.addObserver(viewModel as LifecycleObserver)
        }
        val viewModelList = this.viewModelList
        if (!viewModelList.isNullOrEmpty()) {
            for (event in viewModelList) {
                lifecycle.addObserver(event as LifecycleObserver)
            }
        }
        // The lambda reads arlCallback when a result arrives rather than when the launcher is
        // created, which lets activityForResult swap callbacks later.
        activityLauncher = ActivityExtend.requestForResult(this) {
            arlCallback?.invoke(it.resultCode, it.data)
        }

        // Called last so subclass hooks see the binding, toolbar, insets and observers already in
        // place.
        initListener()
        initData()
    }

    override val iContext: Context
        get() = this

    override val lifecycleOwner: LifecycleOwner
        get() = this

    /**
     * 从栈中移除当前页面
     */
    override fun finishView() {
        // Passes this activity's class rather than the instance to the stack manager.
        ActivityStack.screenManager.popActivities(this.javaClass)
    }

    /**
     * Only this View overload is redirected, and a null view is ignored; each call appends another
     * child to the container instead of replacing it.
     */
    override fun setContentView(view: View?) {
        if (view == null) return

        // Read before addView, so for a parentless inflated view this is the view itself.
        mRootView = view.rootView
        val container = ActivityCompat.requireViewById<LinearLayout>(this, R.id.content_layout)
        container.addView(view, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        initToolbar()
    }

    /**
     * Setting displayOptions to DISPLAY_SHOW_CUSTOM alone clears the title and home-as-up flags,
     * so the action bar draws neither.
     */
    private fun initToolbar() {
        toolbarView = findViewById(R.id.toolbar)
        if (toolbarView != null) {
            setSupportActionBar(toolbarView)
            supportActionBar?.apply {
                displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
            }
        }
    }

    /**
     * Pads android.R.id.content by the chosen insets; with NAVIGATION and a 48px bottom bar the
     * padding becomes (0, 0, 0, 48), so content stays above that bar while the status bar area is
     * drawn under. NONE leaves the padding unchanged. The insets are returned unconsumed so
     * children still receive them.
     */
    protected fun applySystemBarInsets(type: InsetsType) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The short-edges cutout mode exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        val contentView = ViewCompat.requireViewById<View>(window.decorView, android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { v, insets ->
            val safeDrawing = when (type) {
                InsetsType.SYSTEM -> insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or
                            WindowInsetsCompat.Type.displayCutout()
                )

                InsetsType.STATUS -> insets.getInsets(WindowInsetsCompat.Type.statusBars())
                InsetsType.NAVIGATION -> insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                InsetsType.NONE -> null
            }
            if (safeDrawing != null) {
                v.setPadding(
                    safeDrawing.left,
                    safeDrawing.top,
                    safeDrawing.right,
                    safeDrawing.bottom
                )
            }
            insets
        }
    }

    /**
     * 设置状态栏文字颜色
     */
    protected fun applySystemBarForeColor(type: ForeColorType) {
        // A "light" appearance means dark icons, so the DARK variants set the flags to true.
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        when (type) {
            ForeColorType.STATUS_NAVIGATION_DARK -> {
                insetsController.isAppearanceLightStatusBars = true
                insetsController.isAppearanceLightNavigationBars = true
            }

            ForeColorType.STATUS_NAVIGATION_LIGHT -> {
                insetsController.isAppearanceLightStatusBars = false
                insetsController.isAppearanceLightNavigationBars = false
            }

            ForeColorType.STATUS_DARK_NAVIGATION_LIGHT -> {
                insetsController.isAppearanceLightStatusBars = true
                insetsController.isAppearanceLightNavigationBars = false
            }

            ForeColorType.STATUS_LIGHT_NAVIGATION_DARK -> {
                insetsController.isAppearanceLightStatusBars = false
                insetsController.isAppearanceLightNavigationBars = true
            }
        }
    }

    /**
     * 设置状态栏显隐
     */
    protected fun applySystemBarVisibility(type: DisplayType) {
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // For the hide types, swiping brings the bars back transiently instead of showing them
        // permanently.
        insetsController.systemBarsBehavior = when (type) {
            DisplayType.SYSTEM_SHOW, DisplayType.STATUS_SHOW,
            DisplayType.NAVIGATION_SHOW -> WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE

            DisplayType.SYSTEM_HIDE, DisplayType.STATUS_HIDE,
            DisplayType.NAVIGATION_HIDE -> WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        when (type) {
            DisplayType.SYSTEM_SHOW -> insetsController.show(WindowInsetsCompat.Type.systemBars())
            DisplayType.STATUS_SHOW -> insetsController.show(WindowInsetsCompat.Type.statusBars())
            DisplayType.NAVIGATION_SHOW ->
                insetsController.show(WindowInsetsCompat.Type.navigationBars())

            DisplayType.SYSTEM_HIDE -> insetsController.hide(WindowInsetsCompat.Type.systemBars())
            DisplayType.STATUS_HIDE -> insetsController.hide(WindowInsetsCompat.Type.statusBars())
            DisplayType.NAVIGATION_HIDE ->
                insetsController.hide(WindowInsetsCompat.Type.navigationBars())
        }
    }

    /**
     * 平滑的设置状态栏
     */
    protected fun smoothStatusBar() {
        // Pads the content by the platform status bar height, lets the window draw under the
        // status bar, and adds a colorPrimaryDark strip of that height at the top of the decor
        // view; each call adds another strip.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val contentView = ActivityCompat.requireViewById<View>(this, android.R.id.content) as ViewGroup
            val resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = resources.getDimensionPixelSize(resourceId)
            contentView.setPadding(0, statusBarHeight, 0, 0)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            val content = window.decorView as ViewGroup
            val statusView = View(window.context)
            val params = FrameLayout.LayoutParams(
                MATCH_PARENT,
                statusBarHeight
            )
            params.gravity = Gravity.TOP
            statusView.layoutParams = params
            statusView.setBackgroundColor(
                ContextCompat.getColor(
                    iContext,
                    com.zenmevel.theme.R.color.colorPrimaryDark
                )
            )
            content.addView(statusView)
        }
    }

    /**
     * 透明状态栏 (采用假状态栏的方法)
     */
    protected fun initStatusBar() {
        //透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // Same status bar height lookup as smoothStatusBar.
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = resources.getDimensionPixelSize(resourceId)
        val decorView = window.decorView as ViewGroup
        //创建一个假的状态栏
        val statusBarView = View(iContext)
        val params = LinearLayout.LayoutParams(MATCH_PARENT, statusBarHeight)
        statusBarView.layoutParams = params
        statusBarView.setBackgroundColor(
            ContextCompat.getColor(
                iContext,
                com.zenmevel.theme.R.color.colorPrimaryDark
            )
        )

        //添加假状态栏到decorView
        decorView.addView(statusBarView)
        //获取到用户自己的根布局容器（我们的xml写的布局）
        val contentView = ActivityCompat.requireViewById<View>(this, android.R.id.content) as ViewGroup
        // After onCreate this first child is the shared frame's root, not the subclass layout, and
        // the cast fails if that child is not a ViewGroup; this local shadows the rootView
        // property.
        val rootView = contentView.getChildAt(0) as ViewGroup
        //预留状态栏空间
        rootView.fitsSystemWindows = true
        //防止侵入
        rootView.clipToPadding = true
    }

    /**
     * 初始化标题栏
     *
     * @param title 标题
     * @param name  右侧文字
     * @param divider 是否显示分割线
     */
    @JvmOverloads
    protected open fun initTitle(
        title: String = "", name: String = "",
        divider: Boolean = false
    ) {
        // findViewById yields null for absent ids, but the divider uses requireViewById, which
        // throws if the frame has no R.id.divider.
        ivBack = findViewById(com.zenmevel.common.R.id.iv_nav_back)
        ivRight = findViewById(com.zenmevel.common.R.id.iv_nav_right)
        tvTitle = findViewById(com.zenmevel.common.R.id.tv_nav_title)
        tvRight = findViewById(com.zenmevel.common.R.id.tv_nav_right)
        btRight = findViewById(com.zenmevel.common.R.id.btn_nav_right)
        val dividerView = ActivityCompat.requireViewById<View>(this, R.id.divider)
        dividerView.visibility = if (divider) View.VISIBLE else View.GONE
        updateTitle(title, name)
    }

    /**
     * 更新标题
     *
     * @param title 标题
     * @param name  右侧文字
     */
    @JvmOverloads
    protected fun updateTitle(
        title: String = "", name: String = ""
    ) {
        // An empty string hides a view with INVISIBLE, keeping its space and old text; for example
        // updateTitle("Orders") shows "Orders" and hides the right label.
        tvTitle?.apply {
            if (title.isEmpty()) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                text = title
            }
        }

        tvRight?.apply {
            if (name.isEmpty()) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                text = name
            }
        }
    }

    /**
     * 设置toolbar显示或隐藏
     *
     * @param isVisible true：显示，false：隐藏
     */
    protected fun setToolbarVisibility(isVisible: Boolean) {
        // The divider follows the toolbar, overriding whatever initTitle chose.
        toolbarView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        val dividerView = ActivityCompat.requireViewById<View>(this, R.id.divider)
        dividerView.visibility = if (!isVisible) View.GONE else View.VISIBLE
    }

    protected open fun initListener() {}

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Checked only on ACTION_DOWN; the event is still passed to super so the tapped view
        // receives it.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v: View? = currentFocus
            if (isShouldHideInput(v, ev)) hideSoftInput(v!!.windowToken)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // With an EditText at (100, 200) sized 300x80, the bounds are 100..400 by 200..280: a tap
        // at (150, 250) keeps the keyboard, while (50, 250) hides it. Edges count as outside, and
        // a focus that is not an EditText never hides it.
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom: Int = top + v.height
            val right: Int = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    private fun hideSoftInput(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // With HIDE_NOT_ALWAYS, a keyboard opened with SHOW_FORCED stays visible.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun showLoading(
        message: String,
        duration: Long,
        cancelable: Boolean,
        onFinish: () -> Unit
    ) {
        // An empty message falls back to the dialog helper's default text.
        if (message.isEmpty()) {
            this.showLoadingDialog(cancelable = cancelable) { onFinish.invoke() }
        } else {
            this.showLoadingDialog(message, cancelable, onFinish)
        }
        // A duration of zero or less sets no timer, so the dialog stays until dismissLoading or a
        // user cancel. The timer runs in mainScope, so onDestroy stops it.
        if (duration > 0) {
            loadingJob = this.launch {
                delay(duration)
                cancelLoadingDialog()
            }
        }
    }

    override fun showLoading(
        @StringRes messageId: Int,
        duration: Long,
        cancelable: Boolean,
        onFinish: () -> Unit
    ) {
        // Same timer rule as the String overload, with the text given as a resource id.
        this.showLoadingDialog(messageId, cancelable, onFinish)
        if (duration > 0) {
            loadingJob = this.launch {
                delay(duration)
                cancelLoadingDialog()
            }
        }
    }

    override fun dismissLoading() {
        // Cancels the pending timer before closing the dialog so that a stale timer cannot run
        // later.
        loadingJob?.cancel()
        this.cancelLoadingDialog()
    }

    fun activityForResult(
        intent: Intent,
        arlCallback: (resultCode: Int, data: Intent?) -> Unit = { _: Int, _: Intent? -> }
    ) {
        // If this is called before onCreate, the launcher is still null: launch is skipped but the
        // callback is stored. The default callback ignores the result.
        this.arlCallback = arlCallback
        activityLauncher?.launch(intent)
    }

    /**
     * Handles only the navigation back icon; nothing in this class calls doClick, so subclasses
     * must route clicks to it.
     */
    open fun doClick(v: View) {
        when (v.id) {
            com.zenmevel.common.R.id.iv_nav_back -> onBackPressed()
            else -> {}
        }
    }

    /**
     * These empty listener implementations let subclasses pass `this` as a listener and override
     * only the callbacks they need.
     */
    override fun onClick(v: View) {}

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {}

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any pending loading timers; it does not dismiss a visible dialog.
        mainScope.cancel()
    }

    /**
     * Delegates to mainScope, so any unqualified `launch` in this class runs there.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext
}
