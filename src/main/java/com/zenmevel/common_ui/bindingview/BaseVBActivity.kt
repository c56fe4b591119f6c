/*
 * Wraps each screen's layout in a shared frame with a toolbar, binds it to a ViewBinding, and
 * handles system-bar insets and colours, titles, keyboard hiding, loading dialogs and
 * activity-result callbacks. onCreate runs a fixed order: the base layout is set, the inflated
 * content is inserted into content_layout, and the toolbar is set up. Then come the binding, the
 * inset listener, registration with ActivityStack, the view-model observers and the result
 * launcher, and last the subclass hooks initListener and initData. The activity is its own
 * main-thread coroutine scope, used for loading-dialog timeouts and cancelled in onDestroy.
 */
package com.zenmevel.common_ui.bindingview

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
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

import com.zenmevel.common.event.IBaseViewEventObserver
import com.zenmevel.common.extend.requestForResult
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common_ui.R
import com.zenmevel.common_ui.base.DisplayType
import com.zenmevel.common_ui.base.ForeColorType
import com.zenmevel.common_ui.base.InsetsType
import com.zenmevel.common_ui.bindingview.ViewBindingExt.bindWithGeneric
import com.zenmevel.common_ui.utils.cancelLoadingDialog
import com.zenmevel.common_ui.utils.showLoadingDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Activity 环境 基础类
 */
abstract class BaseVBActivity<VB : ViewBinding>(
    val contentLayoutId: Int,
    val insetsType: InsetsType = InsetsType.NAVIGATION
) : AppCompatActivity(), IBaseViewEventObserver, CoroutineScope by MainScope(),
    View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Registered once in onCreate; activityForResult launches through it, and results reach
     * whatever arlCallback holds at that moment.
     */
    private var activityLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Only the most recent callback passed to activityForResult is kept, so a second launch before
     * the first result arrives replaces the first callback.
     */
    private var arlCallback: ((Int, Intent?) -> Unit)? = null
    protected lateinit var baseContext: Activity

    private var mRootView: View? = null
    /**
     * Throws if read before setContentView has stored the inflated view, so it is only usable from
     * onCreate's binding step onward.
     */
    protected val rootView: View get() = mRootView!!
    /**
     * Assigned in onCreate right after the content view is set; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: VB
        protected set

    private var _toolbar: Toolbar? = null
    /**
     * Throws if the base layout has no R.id.toolbar, because initToolbar then leaves _toolbar
     * null.
     */
    protected val toolbar: Toolbar get() = _toolbar!!

    /// 1、返回按钮
    protected var ivBack: ImageView? = null
    /// 2、标题部分
    protected var tvTitle: TextView? = null
    /// 3、右侧部分
    protected var ivRight: ImageView? = null
    /**
     * Filled only by initTitle; all of these stay null until it runs or if the layout lacks the
     * matching id.
     */
    protected var tvRight: TextView? = null
    protected var btRight: TextView? = null

    /**
     * Holds the auto-dismiss timer started by showLoading so that dismissLoading can cancel it
     * before closing the dialog.
     */
    private var loadingJob: Job? = null

    /**
     * 初始化监听
     */
    protected open fun initListener() {}

    /**
     * 初始化数据
     */
    protected abstract fun initData()

    /**
     * 发起事件
     */
    protected open fun getData(index: Int = 0, isLoading: Boolean = false) {}

    /**
     * The order matters: setContentView needs the base layout's content_layout, binding needs
     * rootView, and initListener and initData run last so subclasses see a bound, observed
     * activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Calls the unoverridden int overload, so this installs the shared frame, while the View
        // overload below is the overridden one that inserts the screen's own layout.
        super.setContentView(R.layout.activity_base)
        val view = LayoutInflater.from(this).inflate(contentLayoutId, null, false)
        setContentView(view)

        // 绑定生命周期
        baseContext = this
        // bindWithGeneric receives this activity as owner and the inflated screen layout, not the
        // base frame.
        mBinding = bindWithGeneric(lifecycleOwner, rootView)
        applySystemBarInsets(insetsType)
        ActivityStack.screenManager.pushActivity(this)

        // ViewModel 绑定事件
        initViewModelEvent()

        // The cast throws ClassCastException unless the returned view model implements
        // LifecycleObserver; the same holds for each list entry below.
        getViewModel()?.let { lifecycle.addObserver(it as LifecycleObserver) }
        getViewModelList()?.let { list -> list.forEach { lifecycle.addObserver(it as LifecycleObserver) } }
        activityLauncher = requestForResult {
            arlCallback?.invoke(it.resultCode, it.data)
        }

        initListener()
        initData()
    }

    /**
     * 解析 view
     */
    override fun setContentView(view: View?) {
        // A null view is ignored, leaving mRootView and the toolbar untouched.
        if (view == null) return
        // The view is not attached yet, so rootView resolves to the inflated view itself.
        mRootView = view.rootView
        // Throws if the base layout lacks content_layout; the child is added at full width and
        // height.
        val contentView = ActivityCompat.requireViewById<LinearLayout>(this, R.id.content_layout)
        contentView.addView(
            view, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        // Runs on every call, re-resolving the toolbar from the now combined hierarchy.
        initToolbar()
    }

    private fun initToolbar() {
        _toolbar = findViewById(R.id.toolbar)
        if (_toolbar == null) return
        setSupportActionBar(_toolbar)
        // setDisplayOptions replaces all flags, so the default title and home button are hidden
        // and only a custom view would show.
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
    }

    protected fun applySystemBarInsets(type: InsetsType) {
        // Lets content draw behind the system bars; the listener below then adds padding back only
        // for the chosen bar types.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        val contentView = ViewCompat.requireViewById<View>(window.decorView, android.R.id.content)
        // Pads android.R.id.content with the selected insets. For example, with NAVIGATION and a
        // 48 px bottom navigation bar the padding becomes (0, 0, 0, 48). NONE leaves the existing
        // padding as it is.
        ViewCompat.setOnApplyWindowInsetsListener(contentView) { view, insets ->
            val activityInsets = when (type) {
                InsetsType.NONE -> null
                InsetsType.SYSTEM -> insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
                InsetsType.STATUS -> insets.getInsets(WindowInsetsCompat.Type.statusBars())
                InsetsType.NAVIGATION -> insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            }
            activityInsets?.let {
                view.setPadding(it.left, it.top, it.right, it.bottom)
            }
            // The insets are returned unconsumed, so child views still receive them too.
            insets
        }
    }

    protected fun applySystemBarForeColor(type: ForeColorType) {
        val insetsCompat = WindowCompat.getInsetsController(window, window.decorView)
        when (type) {
            ForeColorType.STATUS_LIGHT_NAVIGATION_DARK -> {
                // A true appearance flag asks for dark icons on a light bar, so the enum names
                // describe the icon colour: here the status icons are light and the navigation
                // icons dark.
                insetsCompat.isAppearanceLightStatusBars = false
                insetsCompat.isAppearanceLightNavigationBars = true
            }

            ForeColorType.STATUS_DARK_NAVIGATION_LIGHT -> {
                insetsCompat.isAppearanceLightStatusBars = true
                insetsCompat.isAppearanceLightNavigationBars = false
            }

            ForeColorType.STATUS_NAVIGATION_DARK -> {
                insetsCompat.isAppearanceLightStatusBars = true
                insetsCompat.isAppearanceLightNavigationBars = true
            }

            ForeColorType.STATUS_NAVIGATION_LIGHT -> {
                insetsCompat.isAppearanceLightStatusBars = false
                insetsCompat.isAppearanceLightNavigationBars = false
            }
        }
    }

    protected fun applySystemBarVisibility(type: DisplayType) {
        val insetsCompat = WindowCompat.getInsetsController(window, window.decorView)
        // Configure the behavior of the hidden system bars
        insetsCompat.systemBarsBehavior = when (type) {
            DisplayType.SYSTEM_SHOW, DisplayType.STATUS_SHOW, DisplayType.NAVIGATION_SHOW -> WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
            // Hidden bars can be brought back temporarily with a swipe, while the show types
            // restore the default behaviour.
            DisplayType.SYSTEM_HIDE, DisplayType.STATUS_HIDE, DisplayType.NAVIGATION_HIDE -> WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        when (type) {
            DisplayType.SYSTEM_SHOW -> insetsCompat.show(WindowInsetsCompat.Type.systemBars())
            DisplayType.STATUS_SHOW -> insetsCompat.show(WindowInsetsCompat.Type.statusBars())
            DisplayType.NAVIGATION_SHOW -> insetsCompat.show(WindowInsetsCompat.Type.navigationBars())
            DisplayType.SYSTEM_HIDE -> insetsCompat.hide(WindowInsetsCompat.Type.systemBars())
            DisplayType.STATUS_HIDE -> insetsCompat.hide(WindowInsetsCompat.Type.statusBars())
            DisplayType.NAVIGATION_HIDE -> insetsCompat.hide(WindowInsetsCompat.Type.navigationBars())
        }
    }

    /**
     * 设置沉浸式状态栏并且内容的显示不会顶上来
     */
    protected fun smoothStatusBar() {
        // Pads the content by the system status-bar height, lets the window lay out under the
        // status bar, and adds a top-aligned strip coloured colorPrimaryDark to the decor view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val decorView = ActivityCompat.requireViewById<ViewGroup>(this, android.R.id.content)
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = resources.getDimensionPixelSize(resourceId)
            decorView.setPadding(0, statusBarHeight, 0, 0)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            val mContentView = window.decorView as ViewGroup
            val statusBarView = View(window.context)
            val defaultLP = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
            defaultLP.gravity = Gravity.TOP
            statusBarView.layoutParams = defaultLP
            statusBarView.setBackgroundColor(ContextCompat.getColor(iContext, com.zenmevel.theme.R.color.colorPrimaryDark))
            mContentView.addView(statusBarView)
        }
    }

    /**
     * 设置 Status Bar
     */
    protected fun initStatusBar() {
        // A translucent status bar with a colorPrimaryDark view of the status-bar height added to
        // the decor view.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = resources.getDimensionPixelSize(resourceId)
        val mContentView = window.decorView as ViewGroup
        val statusBarView = View(iContext)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight
        )
        statusBarView.layoutParams = lp
        statusBarView.setBackgroundColor(ContextCompat.getColor(iContext, com.zenmevel.theme.R.color.colorPrimaryDark))
        mContentView.addView(statusBarView)
        // The first child of android.R.id.content is the shared frame's root; it must be a
        // ViewGroup, and fitsSystemWindows makes it pad itself below the status bar.
        val mContentChild = ActivityCompat.requireViewById<ViewGroup>(this, android.R.id.content).getChildAt(0) as ViewGroup
        mContentChild.fitsSystemWindows = true
        mContentChild.clipToPadding = true
    }

    /**
     * 初始化标题
     */
    protected open fun initTitle(title: String = "", name: String = "", divider: Boolean = false) {
        // Any of these may be null when the layout has no such id; updateTitle and the fields
        // tolerate that.
        ivBack = findViewById(com.zenmevel.common.R.id.iv_nav_back)
        ivRight = findViewById(com.zenmevel.common.R.id.iv_nav_right)
        tvTitle = findViewById(com.zenmevel.common.R.id.tv_nav_title)
        tvRight = findViewById(com.zenmevel.common.R.id.tv_nav_right)
        btRight = findViewById(com.zenmevel.common.R.id.btn_nav_right)

        // Unlike the navigation views, the divider is required and a missing id throws.
        val dividerView = ActivityCompat.requireViewById<View>(this, R.id.divider)
        dividerView.visibility = if (divider) View.VISIBLE else View.GONE

        updateTitle(title, name)
    }

    /**
     * 初始化标题
     */
    protected fun initTitle() = initTitle("", "", false)

    /**
     * Kotlin prefers these overloads over the defaulted open version for these argument counts;
     * they pass all three arguments so subclass overrides of the open version still run.
     */
    protected fun initTitle(title: String) = initTitle(title, "", false)

    protected fun initTitle(title: String, name: String) = initTitle(title, name, false)

    /**
     * 更新标题
     */
    protected fun updateTitle(title: String = "", name: String = "") {
        // An empty string makes the view INVISIBLE, keeping its space. For example,
        // updateTitle("Settings") shows "Settings" and hides the right text. Nothing happens
        // before initTitle has found the views.
        if (tvTitle != null) {
            if (title.isEmpty()) {
                tvTitle?.visibility = View.INVISIBLE
            } else {
                tvTitle?.visibility = View.VISIBLE
                tvTitle?.text = title
            }
        }
        if (tvRight != null) {
            if (name.isEmpty()) {
                tvRight?.visibility = View.INVISIBLE
            } else {
                tvRight?.visibility = View.VISIBLE
                tvRight?.text = name
            }
        }
    }

    /**
     * 更新标题
     */
    protected fun updateTitle() = updateTitle("", "")

    /**
     * 更新标题
     */
    protected fun updateTitle(title: String) = updateTitle(title, "")

    protected fun setToolbarVisibility(isVisible: Boolean) {
        _toolbar?.visibility = if (isVisible) View.VISIBLE else View.GONE
        // The divider is required here as well, and it follows the toolbar's visibility.
        ActivityCompat.requireViewById<View>(this, R.id.divider).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 点击空白区域隐藏键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, and the event is always passed on, so the touched view
        // still receives it.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            currentFocus?.also {
                if (isShouldHideInput(it, ev)) {
                    hideSoftInput(it.windowToken)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds; any other focused view returns false.
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // The bounds are strict. For example, an EditText at (100, 200) sized 300×80 keeps the
            // keyboard only for x in (100, 400) and y in (200, 280), so a tap at (50, 250) hides
            // it.
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * 隐藏软键盘
     */
    private fun hideSoftInput(token: IBinder?) {
        // A view with no window token leaves the keyboard alone.
        if (token != null) {
            val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly still showing.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 显示加载中
     */
    override fun showLoading(message: String, duration: Long, cancelable: Boolean, onFinish: () -> Unit) {
        // An empty message falls back to the dialog's default text.
        if (message.isEmpty()) {
            showLoadingDialog(cancelable = cancelable) { onFinish() }
        } else showLoadingDialog(message, cancelable, onFinish)
        // A positive duration closes the dialog after that many milliseconds, for example 1500
        // closes it after 1.5 s; zero or a negative value keeps it until dismissLoading is called.
        if (duration > 0) loadingJob = launch {
            delay(duration)
            this@BaseVBActivity.cancelLoadingDialog()
        }
    }

    /**
     * 显示加载中
     */
    override fun showLoading(messageId: Int, duration: Long, cancelable: Boolean, onFinish: () -> Unit) {
        showLoadingDialog(messageId, cancelable, onFinish)
        if (duration > 0) loadingJob = launch {
            delay(duration)
            this@BaseVBActivity.cancelLoadingDialog()
        }
    }

    /**
     * 隐藏加载中
     */
    override fun dismissLoading() {
        // The timer is cancelled first so it cannot close a dialog shown later.
        loadingJob?.cancel()
        cancelLoadingDialog()
    }

    /**
     * 区分点击控件
     */
    override fun onClick(v: View) {}

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {}

    override val iContext: Context get() = this

    override val lifecycleOwner: LifecycleOwner get() = this

    /**
     * ActivityResult
     */
    fun activityForResult(intent: Intent, arlCallback: (Int, Intent?) -> Unit = { _, _ -> }) {
        this.arlCallback = arlCallback
        // Does nothing if the launcher is null.
        activityLauncher?.launch(intent)
    }

    /**
     * 区分点击控件
     */
    open fun doClick(v: View) {
        when (v.id) {
            // Only the toolbar back button is handled; other ids are ignored unless a subclass
            // overrides this.
            com.zenmevel.common.R.id.iv_nav_back -> onBackPressed()
        }
    }

    override fun finishView() {
        ActivityStack.screenManager.popActivities(this.javaClass)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope, which also stops any pending loading-dialog timer.
        cancel()
    }
}
