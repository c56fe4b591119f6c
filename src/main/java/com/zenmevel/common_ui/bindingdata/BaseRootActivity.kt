/*
 * Base activity for screens built on data binding that also serve as the view-event observer for
 * their view model. onCreate wires everything in a fixed order: it inflates `layoutId` and reads
 * the view model class from the subclass's generic arguments. It then applies inset padding,
 * registers the screen and its view models, and prepares a result launcher before handing off to
 * `initListener` and `initData`. Loading dialogs can dismiss themselves on a timer run in the
 * activity's MainScope, which `onDestroy` cancels. Other helpers control system bar colour and
 * visibility, and a tap outside a focused EditText hides the keyboard.
 */
package com.zenmevel.common_ui.bindingdata

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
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
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.king.logx.LogX
import com.zenmevel.common.event.BaseViewEvent
import com.zenmevel.common.event.IBaseViewEventObserver
import com.zenmevel.common.extend.requestForResult
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common_ui.base.DisplayType
import com.zenmevel.common_ui.base.ForeColorType
import com.zenmevel.common_ui.base.InsetsType
import com.zenmevel.common_ui.utils.cancelLoadingDialog
import com.zenmevel.common_ui.utils.showLoadingDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job

import java.lang.reflect.ParameterizedType

abstract class BaseRootActivity<VB : ViewDataBinding, VM : BaseViewEvent>(
    @LayoutRes val layoutId: Int,
    val insetsType: InsetsType = InsetsType.NAVIGATION
) : AppCompatActivity(), IBaseViewEventObserver,
    CoroutineScope by MainScope(),
    View.OnClickListener,
    RadioGroup.OnCheckedChangeListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned to this activity at the start of onCreate.
     */
    protected lateinit var baseContext: Activity

    /**
     * Only the most recently started auto-dismiss timer is kept here; dismissLoading cancels that
     * one.
     */
    private var loadingJob: Job? = null
    protected lateinit var mBinding: VB
    protected lateinit var mViewModel: VM

    /**
     * Replaced on every activityForResult call, so the launcher result goes to whichever callback
     * was stored last.
     */
    private var arlCallback: ((Int, Intent?) -> Unit)? = null
    private var activityLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        baseContext = this
        // Inflates `layoutId` through data binding and attaches it as the content view, so the
        // inset listener below finds its `android.R.id.content` target.
        mBinding = DataBindingUtil.setContentView(this, layoutId)
        setContentView(mBinding.root)

        // 第二个泛型参数为 ViewModel 的类型
        val droidGenericSuperclass = javaClass.genericSuperclass as ParameterizedType
        // Reads the generic superclass of the runtime class, so the concrete screen must extend
        // this class directly with concrete type arguments. If index 1 is missing or is itself a
        // parameterized type, vmClass is null and mViewModel stays uninitialized, so the later
        // getViewModel call throws UninitializedPropertyAccessException.
        val vmClass = droidGenericSuperclass.actualTypeArguments.getOrNull(1) as? Class<*>
        if (vmClass != null) {
            // The provider is scoped to this activity, so the same instance is returned after a
            // configuration change. The class must be both a ViewModel and a VM for the unchecked
            // casts to hold.
            mViewModel = ViewModelProvider(this)
                .get(vmClass as Class<ViewModel>) as VM
        } else {
            LogX.e("could not find VM class for $droidGenericSuperclass")
        }

        applySystemBarInsets(insetsType)

        // Pairs with finishView, which pops activities from the same ActivityStack by this class.
        ActivityStack.screenManager.pushActivity(this)
        initViewModelEvent()
        // The view model and any extra ones from getViewModelList follow this activity's
        // lifecycle; a null or empty list adds nothing.
        lifecycle.addObserver(getViewModel())
        getViewModelList()?.takeIf { it.isNotEmpty() }?.forEach { lifecycle.addObserver(it) }
        // Forwards the result code and data of any launched activity to the stored arlCallback, if
        // one is set.
        activityLauncher = requestForResult {
            arlCallback?.invoke(it.resultCode, it.data)
        }
        // Runs last, after mBinding and mViewModel are assigned, so subclasses can use both in
        // initListener and initData.
        initListener()
        initData()
    }

    /**
     * 全面屏 沉浸式
     */
    protected fun applySystemBarInsets(type: InsetsType) {
        // With decor fitting off, content draws behind the bars, and the listener's padding alone
        // keeps it clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Cutout mode exists only from API 28, so lower versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        val contentView = window.decorView
        // Each inset dispatch overwrites all four paddings. For example, with NAVIGATION and a 48
        // px bottom bar the padding becomes (0, 0, 0, 48), and content still draws under the
        // status bar. NONE returns the insets without touching padding. The insets are returned
        // unconsumed, so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(
            ViewCompat.requireViewById(contentView, android.R.id.content)
        ) { view, insets ->
            val systemBars = insets.getInsets(
                when (type) {
                    InsetsType.SYSTEM -> WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                    InsetsType.STATUS -> WindowInsetsCompat.Type.statusBars()
                    InsetsType.NAVIGATION -> WindowInsetsCompat.Type.navigationBars()
                    InsetsType.NONE -> return@setOnApplyWindowInsetsListener insets
                }
            )
            //处理全面屏 沉浸式
            view.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
                bottom = systemBars.bottom
            )
            insets
        }
    }

    /**
     * 全面屏 沉浸式前景色 （状态栏和导航栏图标颜色）
     */
    protected fun applySystemBarForeColor(type: ForeColorType) {
        // "Light appearance" means dark icons, so STATUS_NAVIGATION_DARK sets both flags true.
        // STATUS_DARK_NAVIGATION_LIGHT gives dark status icons and light navigation icons.
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        when (type) {
            ForeColorType.STATUS_NAVIGATION_DARK -> {
                windowInsetsController.isAppearanceLightStatusBars = true
                windowInsetsController.isAppearanceLightNavigationBars = true
            }

            ForeColorType.STATUS_NAVIGATION_LIGHT -> {
                windowInsetsController.isAppearanceLightStatusBars = false
                windowInsetsController.isAppearanceLightNavigationBars = false
            }

            ForeColorType.STATUS_DARK_NAVIGATION_LIGHT -> {
                windowInsetsController.isAppearanceLightStatusBars = true
                windowInsetsController.isAppearanceLightNavigationBars = false
            }

            ForeColorType.STATUS_LIGHT_NAVIGATION_DARK -> {
                windowInsetsController.isAppearanceLightStatusBars = false
                windowInsetsController.isAppearanceLightNavigationBars = true
            }
        }
    }

    /**
     * 全面屏 沉浸式行为显示 （状态栏和导航栏显隐）
     */
    protected fun applySystemBarVisibility(type: DisplayType) {
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // The behaviour is set before showing or hiding: hidden bars come back temporarily on a
        // swipe, and the show types restore the default behaviour.
        windowInsetsController.systemBarsBehavior = when (type) {
            DisplayType.SYSTEM_HIDE, DisplayType.STATUS_HIDE, DisplayType.NAVIGATION_HIDE ->
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

            DisplayType.SYSTEM_SHOW, DisplayType.STATUS_SHOW, DisplayType.NAVIGATION_SHOW ->
                WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
        }
        when (type) {
            DisplayType.SYSTEM_SHOW ->
                windowInsetsController.show(WindowInsetsCompat.Type.systemBars())

            DisplayType.STATUS_SHOW ->
                windowInsetsController.show(WindowInsetsCompat.Type.statusBars())

            DisplayType.NAVIGATION_SHOW ->
                windowInsetsController.show(WindowInsetsCompat.Type.navigationBars())

            DisplayType.SYSTEM_HIDE ->
                windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())

            DisplayType.STATUS_HIDE ->
                windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())

            DisplayType.NAVIGATION_HIDE ->
                windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
        }
    }

    /**
     * 全面屏 沉浸式
     */
    protected fun smoothStatusBar() {
        //5.0才有沉浸式
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Reached only above API 21, since the check is strictly greater than LOLLIPOP.
            val content = ActivityCompat.requireViewById(
                this,
                android.R.id.content
            ) as ViewGroup
            //取状态栏高度，顶部填充为同等高度、同等颜色的view
            val statusBarHeight = "status_bar_height"
            // If the platform dimen is not found, the id is 0 and getDimensionPixelSize throws
            // Resources.NotFoundException.
            val resourceId = resources.getIdentifier(statusBarHeight, "dimen", "android")
            val dimension = resources.getDimensionPixelSize(resourceId)
            // Top padding equal to the status bar height pushes the content below the coloured
            // strip added to the decor view.
            content.setPadding(0, dimension, 0, 0)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            val group = (window.decorView as ViewGroup)
            val statusBarView = View(window.context)
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                dimension
            )
            lp.gravity = Gravity.TOP
            statusBarView.layoutParams = lp
            statusBarView.setBackgroundColor(
                ContextCompat.getColor(
                    getIContext(),
                    com.zenmevel.theme.R.color.colorPrimaryDark
                )
            )
            // Every call adds another strip on top of the decor view in colorPrimaryDark.
            group.addView(statusBarView)
        }
    }

    /**
     * Uses the deprecated translucent status flag together with fitsSystemWindows instead of the
     * inset listener approach.
     */
    @Suppress("DEPRECATION")
    protected fun initStatusBar() {
        //透明状态栏
        // 当FitsSystemWindows设置 true 时，会在屏幕最上方预留出状态栏高度的 padding
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val statusBarHeight = "status_bar_height"
        val resourceId = resources.getIdentifier(statusBarHeight, "dimen", "android")
        val dimension = resources.getDimensionPixelSize(resourceId)
        //第一步：创建一个和状态栏一样高的矩形 填充状态栏区域，效果和状态栏重合
        val statusBarView = View(getIContext())
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimension)
        statusBarView.layoutParams = lp
        statusBarView.setBackgroundColor(
            ContextCompat.getColor(
                getIContext(),
                com.zenmevel.theme.R.color.colorPrimaryDark
            )
        )
        val decorGroup = window.decorView as ViewGroup
        decorGroup.addView(statusBarView)

        //第二步：将布局内容显示在状态栏之下，有效利用状态栏的高度
        val content = ActivityCompat.requireViewById(
            this,
            android.R.id.content
        ) as ViewGroup
        // Requires the content view's first child to exist and be a ViewGroup, otherwise the cast
        // throws.
        val contentChild = content.getChildAt(0) as ViewGroup
        contentChild.fitsSystemWindows = true
        contentChild.clipToPadding = true
    }

    /**
     * Only ACTION_DOWN is checked, and the event is always passed on to super, so the tap still
     * reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //屏蔽 未拦截的点击事件 外括起输入法
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val currentFocusView = currentFocus
            if (isShouldHideInput(currentFocusView, ev)) {
                // Non-null here, because isShouldHideInput returns true only when the view is an
                // EditText.
                hideSoftInput(currentFocusView!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            // The bounds are strict, so a touch exactly on an edge counts as outside. For example,
            // an EditText at (100, 200) sized 300×80 keeps the keyboard only for 100<x<400 and
            // 200<y<280, so a tap at (50, 240) returns true.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    private fun hideSoftInput(token: IBinder?) {
        if (token != null) {
            val manager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was forced shown.
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun showLoading(
        message: String,
        duration: Long,
        cancelable: Boolean,
        onFinish: () -> Unit
    ) {
        // An empty message falls back to the helper's default text.
        if (message.isEmpty()) {
            showLoadingDialog(cancelable = cancelable, onFinish = onFinish)
        } else {
            showLoadingDialog(message, cancelable, onFinish)
        }

        // A positive duration closes the dialog after that many milliseconds, for example 3000 → 3
        // s unless dismissLoading comes first. Zero or negative keeps it open until
        // dismissLoading.
        if (duration > 0) {
            // Launched in the MainScope, so the delay and the dismissal run on the main thread and
            // stop when onDestroy cancels the scope.
            loadingJob = launch {
                delay(duration)
                this@BaseRootActivity.cancelLoadingDialog()
            }
        }
    }

    override fun showLoading(
        @StringRes messageId: Int,
        duration: Long,
        cancelable: Boolean,
        onFinish: () -> Unit
    ) {
        showLoadingDialog(messageId, cancelable, onFinish)
        if (duration > 0) {
            loadingJob = launch {
                delay(duration)
                this@BaseRootActivity.cancelLoadingDialog()
            }
        }
    }

    override fun dismissLoading() {
        // Cancelling the timer first stops it from closing a dialog shown later.
        loadingJob?.cancel()
        cancelLoadingDialog()
    }

    override fun getViewModel(): VM {
        return mViewModel
    }

    override fun getIContext(): Context {
        return this
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    /**
     * Empty hook; subclasses override it to load page `index`, optionally with a loading
     * indicator.
     */
    protected open fun getData(index: Int = 0, isLoading: Boolean = false) {}

    fun activityForResult(
        intent: Intent,
        arlCallback: (Int, Intent?) -> Unit = { _, _ -> }
    ) {
        // Only one callback is held; launching again before a result arrives replaces it. If the
        // launcher is null, nothing is launched.
        this@BaseRootActivity.arlCallback = arlCallback
        activityLauncher?.launch(intent)
    }

    override fun onClick(v: View) {}

    /**
     * Handles only the iv_nav_back id; overrides should call super to keep back navigation. The
     * empty onClick does not call it.
     */
    open fun doClick(v: View) {
        if (v.id == com.zenmevel.common.R.id.iv_nav_back) onBackPressed()
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {}

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}

    override fun finishView() {
        // Closes the screen through ActivityStack by class rather than by calling finish directly.
        ActivityStack.screenManager.popActivities(this.javaClass)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope, stopping any pending loading timer and every other coroutine
        // launched from this activity.
        cancel()
    }

    /**
     * activity 数据初始化
     */
    protected abstract fun initData()

    /**
     * 设置点击事件监听
     */
    protected open fun initListener() {}
}
