/*
 * Base activity that puts a subclass's data-binding layout inside a shared shell layout holding a
 * toolbar and a divider, and creates the view model from the class's second type argument.
 * onCreate sets up everything in a fixed order: the shell, the binding, the view model, window
 * insets, ActivityStack registration, lifecycle observers and the result launcher, then
 * initListener and initData. Helpers handle system bar padding, icon colour and visibility,
 * toolbar titles, hiding the keyboard on outside taps, and loading dialogs. Timed dismissal of
 * those dialogs runs on the MainScope the class delegates to, and that scope is cancelled in
 * onDestroy.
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
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import com.king.logx.LogX
import com.zenmevel.common.event.BaseViewEvent
import com.zenmevel.common.event.IBaseViewEventObserver
import com.zenmevel.common.extend.ActivityExtend
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common_ui.R
import com.zenmevel.common_ui.base.DisplayType
import com.zenmevel.common_ui.base.ForeColorType
import com.zenmevel.common_ui.base.InsetsType
import com.zenmevel.common_ui.utils.cancelLoadingDialog
import com.zenmevel.common_ui.utils.showLoadingDialog

import java.lang.reflect.ParameterizedType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 调用setToolbarVisibility(false)可动态关闭内置ToolBar及底部分割线
 *
 * @param contentLayoutId   根布局id
 * @param insetsType        指定根布局适配器（内边距，例如系统栏对根布局的影响等）
 */
abstract class BaseActivity<VB : ViewDataBinding, VM : BaseViewEvent>(
    val contentLayoutId: Int,
    val insetsType: InsetsType = InsetsType.NAVIGATION
) : AppCompatActivity(),
    IBaseViewEventObserver,
    CoroutineScope by MainScope(),
    View.OnClickListener,
    RadioGroup.OnCheckedChangeListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Backing field for rootView, set in setContentView; reading rootView before that throws
     * because of the !! in the getter.
     */
    private var mRootView: View? = null
    private var toolbarView: Toolbar? = null
    /**
     * Only the latest callback passed to activityForResult is kept; the single launcher result is
     * routed to whatever is stored here when it arrives.
     */
    private var arlCallback: ((Int, Intent?) -> Unit)? = null
    private var activityLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Coroutine that closes a timed loading dialog; dismissLoading cancels it so a pending timer
     * cannot fire after a manual dismiss.
     */
    private var loadingJob: Job? = null

    protected lateinit var mViewModel: VM                       // 当前 ViewModel 实例对象
    protected lateinit var mBinding: VB                         // 当前 ViewBinding 实例对象
    protected lateinit var baseContext: Activity

    protected var ivBack: ImageView? = null
    protected var ivRight: ImageView? = null
    protected var tvTitle: TextView? = null
    protected var tvRight: TextView? = null
    protected var btRight: TextView? = null

    protected val rootView: View get() = mRootView!!
    protected val toolbar: Toolbar get() = toolbarView!!

    override fun setContentView(view: View?) {
        if (view == null) return

        // A freshly inflated binding root has no parent, so its rootView is the view itself. The
        // view is added to content_layout with -1/-1, that is MATCH_PARENT on both axes, which
        // requires activity_base to be set first.
        mRootView = view.rootView
        (ActivityCompat.requireViewById<View>(this, R.id.content_layout) as LinearLayout)
            .addView(view, ViewGroup.LayoutParams(-1, -1))

        // The toolbar is looked up only after the content is attached, because it lives in the
        // shell layout set by onCreate.
        initToolbar()
    }

    private fun initToolbar() {
        toolbarView = findViewById(R.id.toolbar)
        toolbarView?.also {
            setSupportActionBar(it)  // 设置 ToolBar 为 ActionBar
            // Showing only the custom view hides the default title and home views, leaving the
            // title bar views found by initTitle to draw the bar.
            supportActionBar?.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM      // 仅显示自定义视图
            )
        }
    }

    /**
     * 应用指定类型的系统栏边衬距
     * [InsetsType.SYSTEM] 全面屏沉浸融合式
     * [InsetsType.STATUS] 仅状态栏留空式
     * [InsetsType.NAVIGATION] 状态栏融合及导航栏留空式
     * [InsetsType.NONE] 不作处理
     *
     * @param type
     */
    protected fun applySystemBarInsets(type: InsetsType) {
        // 启用 edge-to-edge 模式使内容可以延伸到系统栏下方
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // android 9.0 后允许修改 cutoutMode 属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Short-edges mode lets content be laid out into a display cutout on the short edges,
            // matching the edge-to-edge drawing set just above.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        /**
         * 监听窗口边衬距并应用到根布局
         */
        ViewCompat.setOnApplyWindowInsetsListener(ViewCompat.requireViewById<View>(window.decorView, android.R.id.content)) { v, windowInsets ->
            // 获取系统栏和刘海屏区域的边距信息
            val insets = when (type) {
                // SYSTEM pads for status bar, navigation bar and cutout together; for example, a
                // 24px status bar and a 48px bottom navigation bar give padding (0, 24, 0, 48).
                InsetsType.SYSTEM -> windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
                InsetsType.STATUS -> windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
                InsetsType.NAVIGATION -> windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
                // NONE yields no insets, so the padding of the content view is left unchanged.
                InsetsType.NONE -> null
            }
            // 应用适配到根布局边距
            insets?.also {
                // The padding of android.R.id.content is replaced, not added to, on each insets
                // pass, so repeated dispatches never stack up.
                v.updatePadding(
                    left = it.left,
                    top = it.top,
                    right = it.right,
                    bottom = it.bottom,
                )
            }
            // The insets are returned unchanged and not consumed, so child views still receive
            // them.
            windowInsets
        }
    }

    /**
     * 应用指定类型的系统栏前景色
     * 用于切换状态栏和导航栏图标/文字的亮色或暗色
     * [ForeColorType.STATUS_NAVIGATION_DARK] 状态栏和导航栏均为暗色
     * [ForeColorType.STATUS_NAVIGATION_LIGHT] 状态栏和导航栏均为亮色
     * [ForeColorType.STATUS_DARK_NAVIGATION_LIGHT] 状态栏暗色，导航栏亮色
     * [ForeColorType.STATUS_LIGHT_NAVIGATION_DARK] 状态栏亮色，导航栏暗色
     *
     * @param type
     */
    protected fun applySystemBarForeColor(type: ForeColorType) {
        // 获取系统状态栏前景颜色配置器
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // isAppearanceLight… = true asks for dark icons meant for a light bar background, which is
        // why each DARK part of a type name maps to true.
        when (type) {
            // 状态栏图标设置为暗色
            ForeColorType.STATUS_NAVIGATION_DARK -> {
                insetsController.isAppearanceLightStatusBars = true
                insetsController.isAppearanceLightNavigationBars = true
            }

            // 状态栏图标设置亮色
            ForeColorType.STATUS_NAVIGATION_LIGHT -> {
                insetsController.isAppearanceLightStatusBars = false
                insetsController.isAppearanceLightNavigationBars = false
            }

            // 状态栏图标设置为暗色 导航栏设置为亮色
            ForeColorType.STATUS_DARK_NAVIGATION_LIGHT -> {
                insetsController.isAppearanceLightStatusBars = true
                insetsController.isAppearanceLightNavigationBars = false
            }

            // 状态栏图标设置亮色 导航栏设置为暗色
            ForeColorType.STATUS_LIGHT_NAVIGATION_DARK -> {
                insetsController.isAppearanceLightStatusBars = false
                insetsController.isAppearanceLightNavigationBars = true
            }
        }
    }

    /**
     * 应用指定类型的系统栏显隐
     * [DisplayType.SYSTEM_SHOW]       显示全部系统栏
     * [DisplayType.STATUS_SHOW]       显示状态栏
     * [DisplayType.NAVIGATION_SHOW]   显示导航栏
     * [DisplayType.SYSTEM_HIDE]       隐藏全部系统栏
     * [DisplayType.STATUS_HIDE]       隐藏状态栏
     * [DisplayType.NAVIGATION_HIDE]   隐藏导航栏
     *
     * @param type
     */
    protected fun applySystemBarVisibility(type: DisplayType) {
        val windowController = WindowCompat.getInsetsController(window, window.decorView)
        // The behaviour is set before show or hide. Hide types let a swipe reveal the bars for a
        // moment, and show types restore the default behaviour.
        val systemBarsBehavior = when (type) {
            DisplayType.SYSTEM_SHOW,
            DisplayType.STATUS_SHOW,
            DisplayType.NAVIGATION_SHOW -> WindowInsetsControllerCompat.BEHAVIOR_DEFAULT

            DisplayType.SYSTEM_HIDE,
            DisplayType.STATUS_HIDE,
            DisplayType.NAVIGATION_HIDE -> WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        windowController.systemBarsBehavior = systemBarsBehavior

        when (type) {
            DisplayType.SYSTEM_SHOW -> windowController.show(WindowInsetsCompat.Type.systemBars())
            DisplayType.STATUS_SHOW -> windowController.show(WindowInsetsCompat.Type.statusBars())
            DisplayType.NAVIGATION_SHOW -> windowController.show(WindowInsetsCompat.Type.navigationBars())
            DisplayType.SYSTEM_HIDE -> windowController.hide(WindowInsetsCompat.Type.systemBars())
            DisplayType.STATUS_HIDE -> windowController.hide(WindowInsetsCompat.Type.statusBars())
            DisplayType.NAVIGATION_HIDE -> windowController.hide(WindowInsetsCompat.Type.navigationBars())
        }
    }

    protected fun smoothStatusBar() {
        // Pads the content view by the status bar height and places a coloured view of that height
        // at the top of the decor view, over the area freed by the layout flags.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val view = ActivityCompat.requireViewById<View>(this, android.R.id.content) as ViewGroup
            // getIdentifier returns 0 when the dimen is not found, and getDimensionPixelSize then
            // throws Resources.NotFoundException.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight: Int = resources.getDimensionPixelSize(resourceId)
            view.setPadding(0, statusBarHeight, 0, 0)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            val decorViewGroup = window.decorView as ViewGroup
            val statusBarView = View(window.context)
            val layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
            layoutParams.gravity = Gravity.TOP
            statusBarView.layoutParams = layoutParams
            statusBarView.setBackgroundColor(ContextCompat.getColor(iContext, com.zenmevel.theme.R.color.colorPrimaryDark))
            decorViewGroup.addView(statusBarView)
        }
    }

    /**
     * Makes the status bar translucent and adds a view of status bar height, filled with
     * colorPrimaryDark, to the decor view.
     */
    protected fun initStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight: Int = resources.getDimensionPixelSize(resourceId)

        val decorViewGroup = window.decorView as ViewGroup
        val statusBarView = View(iContext)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            statusBarHeight
        )
        statusBarView.layoutParams = layoutParams
        statusBarView.setBackgroundColor(ContextCompat.getColor(iContext, com.zenmevel.theme.R.color.colorPrimaryDark))
        decorViewGroup.addView(statusBarView)

        // Takes the first child of android.R.id.content, so the content view must already be set
        // and its root must be a ViewGroup, or the cast throws.
        val rootView = (ActivityCompat.requireViewById<View>(this, android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup
        // fitsSystemWindows lets the root pad itself below the translucent status bar, and
        // clipToPadding keeps its children out of that padding.
        rootView.fitsSystemWindows = true
        rootView.clipToPadding = true
    }

    /**
     * 初始化 ToolBar
     *
     * @param title 标题
     * @param name TextView 右按钮
     * @param divider 是否显示 ToolBar 底部分割线
     */
    protected open fun initTitle(
        title: String = "", name: String = "", divider: Boolean = false
    ) {
        // The title bar views are optional; any id missing from the layout leaves its field null,
        // and updateTitle skips it.
        ivBack = findViewById(com.zenmevel.common.R.id.iv_nav_back)
        ivRight = findViewById(com.zenmevel.common.R.id.iv_nav_right)
        tvTitle = findViewById(com.zenmevel.common.R.id.tv_nav_title)
        tvRight = findViewById(com.zenmevel.common.R.id.tv_nav_right)
        btRight = findViewById(com.zenmevel.common.R.id.btn_nav_right)

        // requireViewById throws if the layout has no divider view, unlike the optional title bar
        // views above.
        ActivityCompat.requireViewById<View>(this, R.id.divider).visibility =
            if (divider) View.VISIBLE else View.GONE
        updateTitle(title, name)
    }

    /**
     * 更新 ToolBar
     *
     * @param title 标题
     * @param name 右按钮标题
     */
    protected fun updateTitle(title: String = "", name: String = "") {
        tvTitle?.run {
            if (title.isEmpty()) {
                // INVISIBLE rather than GONE keeps the view's space, so an empty title does not
                // shift the other views in the bar.
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                text = title
            }
        }
        tvRight?.run {
            if (name.isEmpty()) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                text = name
            }
        }
    }

    /**
     * These overloads all reach the three-argument initTitle with divider = false, so a subclass
     * override of that method also applies to them.
     */
    protected fun initTitle() {
        initTitle("", "")
    }

    protected fun initTitle(title: String) {
        initTitle(title, "")
    }

    protected fun initTitle(
        title: String, name: String
    ) {
        initTitle(title, name, false)
    }

    protected fun updateTitle() {
        updateTitle("", "")
    }

    protected fun updateTitle(title: String) {
        updateTitle(title, "")
    }

    /**
     * The toolbar and its divider are shown or hidden together. GONE removes their space, so the
     * content moves up into the freed area.
     */
    protected fun setToolbarVisibility(isVisible: Boolean) {
        toolbarView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        ActivityCompat.requireViewById<View>(this, R.id.divider).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 重写监听点击隐藏输入框
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, so a gesture tests the focused field once, at its start.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev)) hideSoftInput(v!!.windowToken)
        }
        // super is always called, so the touch still reaches its target after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     *
     * @param v
     * @param event
     * @return
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // Example: an EditText at window position (100, 200), 300 wide and 50 high, keeps the
        // keyboard for touches strictly inside x 100–400 and y 200–250. A touch at x = 50 returns
        // true. Points exactly on the edge also count as outside.
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = (left + v.width)
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        // When the focused view is not an EditText, or nothing has focus, the keyboard is left as
        // it is.
        return false
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param token
     */
    private fun hideSoftInput(token: IBinder?) {
        // A null window token, such as from a detached view, is ignored.
        token?.also {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS does not hide a keyboard that the user explicitly forced open.
            inputMethodManager.hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun showLoading(
        message: String, duration: Long, cancelable: Boolean, onFinish: () -> Unit
    ) {
        // An empty message falls back to the dialog's default text; otherwise the given message is
        // shown.
        if (message.isEmpty()) showLoadingDialog(cancelable = cancelable) { onFinish() }
        else showLoadingDialog(message, cancelable, onFinish)
        // A duration of 0 or less keeps the dialog open until dismissLoading is called or the user
        // cancels it; a positive duration closes it after that many milliseconds.
        if (duration > 0) {
            // Launched on the activity's MainScope, so the timer runs on the main thread and is
            // cancelled together with the scope in onDestroy.
            loadingJob = launch {
                delay(duration)
                this@BaseActivity.cancelLoadingDialog()
            }
        }
    }

    override fun showLoading(
        messageId: Int, duration: Long, cancelable: Boolean, onFinish: () -> Unit
    ) {
        showLoadingDialog(messageId, cancelable, onFinish)
        if (duration > 0) {
            loadingJob = launch {
                delay(duration)
                this@BaseActivity.cancelLoadingDialog()
            }
        }
    }

    /**
     * The timer is cancelled before the dialog closes, so a later timeout cannot act on a dialog
     * opened afterwards.
     */
    override fun dismissLoading() {
        loadingJob?.cancel()
        cancelLoadingDialog()
    }

    /**
     * Reads the lateinit field, so it throws if the view model could not be created in onCreate.
     */
    override val viewModel: VM get() = mViewModel

    override val iContext: Context get() = this

    override val lifecycleOwner: LifecycleOwner get() = this

    /**
     * Empty defaults for the listener interfaces; subclasses override only the ones they register.
     */
    override fun onClick(v: View) {}

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {}

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}

    /**
     * 跳转页面
     *
     * @param intent     页面跳转
     * @param arlCallback 页面跳转回调
     */
    fun activityForResult(intent: Intent, arlCallback: ((Int, Intent?) -> Unit) = { _, _ -> }) {
        // The callback is stored before launching, and a later call replaces it. The launcher
        // exists only after onCreate; before that, launch is skipped but the callback is still
        // stored.
        this.arlCallback = arlCallback
        activityLauncher?.launch(intent)
    }

    open fun doClick(v: View) {
        // Only the toolbar back icon is handled here; every other id falls through, so overrides
        // should call super to keep back navigation.
        if (v.id == com.zenmevel.common.R.id.iv_nav_back) onBackPressed()
    }

    /**
     * 处理一些未捕获的sendEvent
     */
    override fun finishView() {
        // Passes this activity's class to ActivityStack.screenManager.popActivities rather than
        // calling finish() directly.
        ActivityStack.screenManager.popActivities(this.javaClass)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 沉浸式
        enableEdgeToEdge()

        // 设置基础布局，加载内容布局并创建 Binding
        super.setContentView(R.layout.activity_base)
        // The binding is inflated with no parent and attachToParent false; the overridden
        // setContentView below attaches it inside content_layout.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(iContext), contentLayoutId, null, false)
        setContentView(mBinding.root)
        baseContext = this

        // 定义 Class 变量
        var vmClass: Class<VM>? = null

        // genericSuperclass must be a parameterized type, so the concrete activity has to extend
        // BaseActivity directly with concrete type arguments; otherwise this cast throws
        // ClassCastException.
        val cls = javaClass.genericSuperclass as ParameterizedType

        // 获取当前 VM 的真实类型，因为这里会有两个泛型，所以 index 传 1
        vmClass = cls.actualTypeArguments.getOrNull(1) as? Class<VM>
        // For a class declared as BaseActivity<SomeBinding, SomeViewModel>, index 1 gives
        // SomeViewModel. ViewModelProvider returns the instance kept for this activity, so it
        // survives configuration changes.
        vmClass?.run {
            // 创建当前 VM 对象
            mViewModel = ViewModelProvider(this@BaseActivity)[this]
        } ?: LogX.e("could not find VM class for $cls")

        // Insets are applied after setContentView, because the listener is attached to
        // android.R.id.content.
        applySystemBarInsets(insetsType)
        // Each created activity is registered with ActivityStack, which finishView later uses to
        // pop it.
        ActivityStack.screenManager.pushActivity(this)       // 将当前 Activity 推入 ActivityStack 管理
        initViewModelEvent()                                 // 初始化 VM 事件并注册
        // The main view model is added as a lifecycle observer; next, every entry of
        // viewModelList, if the list is non-null and non-empty, is added as well.
        lifecycle.addObserver(viewModel)

        // 将 ViewModel 添加为观察者
        viewModelList?.takeIf { it.isNotEmpty() }
            ?.let { lifecycle.run { it.forEach { item -> addObserver(item) } } }

        // The result launcher is created during onCreate, before the activity is started, and
        // forwards resultCode and data to the stored arlCallback.
        activityLauncher = ActivityExtend.requestForResult(this) {
            arlCallback?.invoke(it.resultCode, it.data)
        }

        // initListener runs before initData, so listeners are in place before any data loading
        // begins.
        initListener()
        initData()
    }

    protected open fun initListener() {}

    /**
     * Empty hook with a page index and loading flag; subclasses that fetch data override it.
     */
    protected open fun getData(index: Int = 0, isLoading: Boolean = false) {}

    protected abstract fun initData()

    /**
     * Cancelling the MainScope here also stops any pending loading-dialog timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 取消协程
        cancel()
    }
}
