/*
 * Base activity that inflates a ViewBinding and resolves a ViewModel from the subclass's generic
 * type arguments, then wires up lifecycle observers and a result launcher, and finally calls
 * initListener and then initData. It implements the view-event observer callbacks: loading dialogs
 * can close themselves after a delay through a job on the activity's own main coroutine scope, and
 * that scope is cancelled in onDestroy. Helpers adjust edge-to-edge padding and system bar colours
 * and visibility. Touch dispatch hides the soft keyboard when a press lands outside the focused
 * EditText. Results from launched activities go through one stored callback, so only the latest
 * activityForResult caller receives them.
 */
package com.zenmevel.common_ui.bindingview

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
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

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

import java.lang.reflect.ParameterizedType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 所有Activity的基类
 */
abstract class BaseRootActivity<VB : ViewBinding, VM : BaseViewEvent>(
    val insetsType: InsetsType = InsetsType.NAVIGATION
) : AppCompatActivity(), IBaseViewEventObserver,
    CoroutineScope by MainScope(),
    View.OnClickListener,
    RadioGroup.OnCheckedChangeListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned to this in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var baseContext: Activity              // 使用方法完全同Activity中的this
    protected lateinit var mBinding: VB                       // 自动绑定对应的 ViewBinding 对象
    /**
     * Set only when onCreate resolves the second type argument to a concrete class.
     */
    protected lateinit var mViewModel: VM                     // 自动绑定对应的 ViewModel 对象

    /**
     * Holds only the most recent auto-dismiss timer; a new timed showLoading replaces the
     * reference without cancelling the older job.
     */
    private var loadingJob: Job? = null                       // 控制全局 loading 关闭的 Job
    /**
     * Single slot, overwritten by each activityForResult call and read when a result arrives.
     */
    private var arlCallback: ((code: Int, data: Intent?) -> Unit)? = null   // activityResultLauncher 回调
    private var activityLauncher: ActivityResultLauncher<Intent>? = null    // activityResultLauncher 实例

    /**
     * Order matters: binding before setContentView, ViewModel before observers, and launcher
     * registration before initListener and initData, which may already launch activities.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        baseContext = this
        // lifecycleOwner is this activity, so the binding is created against its own lifecycle.
        mBinding = ViewBindingExt.inflateWithGeneric(lifecycleOwner, layoutInflater)
        setContentView(mBinding.root)

        // 根据第二个泛型参数创建对应的 ViewModel
        val type = javaClass.genericSuperclass as ParameterizedType
        // The cast above needs the direct superclass to be parameterized. Index 1 is VM, and as?
        // yields null when that argument is not a plain class, for example a type variable.
        val vmClass = type.actualTypeArguments.getOrNull(1) as? Class<*>
        if (vmClass != null) {
            // A provider scoped to this activity returns the same ViewModel instance across
            // configuration changes.
            @Suppress("UNCHECKED_CAST")
            mViewModel = ViewModelProvider(this).get(vmClass as Class<ViewModel>) as VM
        } else {
            LogX.e("could not find VM class for $type")
        }

        // Uses the constructor's insetsType, which defaults to NAVIGATION.
        applySystemBarInsets(insetsType)

        // 添加Activity到堆栈
        ActivityStack.screenManager.pushActivity(this)

        // 设置 view 观察者
        initViewModelEvent()
        // addObserver takes a LifecycleObserver, so VM, bounded by BaseViewEvent, must be one for
        // this to compile.
        lifecycle.addObserver(getViewModel())

        // A null or empty list registers nothing extra.
        val observers = getViewModelList()
        if (!observers.isNullOrEmpty()) {
            observers.forEach {
                lifecycle.addObserver(it)
            }
        }

        // The lambda reads arlCallback when the result is delivered, not when it is registered, so
        // it always reaches the callback stored most recently.
        activityLauncher =
            requestForResult { result ->
                this@BaseRootActivity.arlCallback?.invoke(
                    result.resultCode,
                    result.data
                )
            }

        initListener()
        initData()
    }

    /**
     * 将主内容的Padding与系统栏对齐
     */
    protected fun applySystemBarInsets(type: InsetsType) {
        // Lets content draw behind the system bars, so the padding set below is the only thing
        // keeping it clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Short-edges cutout mode exists only from API 28, hence the version check.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Padding goes on the android.R.id.content container, not on the binding root.
        ViewCompat.setOnApplyWindowInsetsListener(
            ViewCompat.requireViewById<View>(window.decorView, android.R.id.content)
        ) { v: View, insets: WindowInsetsCompat ->
            val barInsets: Insets? = when (type) {
                // Worked example with a 80px status bar and a 48px bottom navigation bar: SYSTEM
                // pads top 80 and bottom 48, STATUS pads only top 80, and NAVIGATION pads only
                // bottom 48.
                InsetsType.SYSTEM ->
                    insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())

                InsetsType.STATUS ->
                    insets.getInsets(WindowInsetsCompat.Type.statusBars())

                InsetsType.NAVIGATION ->
                    insets.getInsets(WindowInsetsCompat.Type.navigationBars())

                InsetsType.NONE ->
                    null
            }
            // With NONE, any existing padding is left as it is rather than reset to zero.
            if (barInsets != null)
                v.setPadding(barInsets.left, barInsets.top, barInsets.right, barInsets.bottom)
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    /**
     * 设置状态栏和虚拟键盘的前景色 可选
     */
    protected fun applySystemBarForeColor(type: ForeColorType) {
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        when (type) {
            // Light-appearance true means dark icons, which is why the DARK variants set true.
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
     * 设置状态栏和虚拟键盘的可见性 可选
     */
    protected fun applySystemBarVisibility(type: DisplayType) {
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // The hide variants let a swipe bring the bars back temporarily; the show variants restore
        // the default behaviour.
        insetsController.systemBarsBehavior = when (type) {
            DisplayType.SYSTEM_SHOW,
            DisplayType.STATUS_SHOW,
            DisplayType.NAVIGATION_SHOW ->
                WindowInsetsControllerCompat.BEHAVIOR_DEFAULT

            DisplayType.SYSTEM_HIDE,
            DisplayType.STATUS_HIDE,
            DisplayType.NAVIGATION_HIDE ->
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
        when (type) {
            DisplayType.SYSTEM_SHOW -> insetsController.show(WindowInsetsCompat.Type.systemBars())
            DisplayType.STATUS_SHOW -> insetsController.show(WindowInsetsCompat.Type.statusBars())
            DisplayType.NAVIGATION_SHOW -> insetsController.show(WindowInsetsCompat.Type.navigationBars())

            DisplayType.SYSTEM_HIDE -> insetsController.hide(WindowInsetsCompat.Type.systemBars())
            DisplayType.STATUS_HIDE -> insetsController.hide(WindowInsetsCompat.Type.statusBars())
            DisplayType.NAVIGATION_HIDE -> insetsController.hide(WindowInsetsCompat.Type.navigationBars())
        }
    }

    protected fun smoothStatusBar() {
        // Runs only on API 22 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val view = ActivityCompat.requireViewById<View>(this, android.R.id.content)
            val parent = view as ViewGroup
            // getIdentifier returns 0 when the resource is absent, and getDimensionPixelSize would
            // then throw Resources.NotFoundException.
            val statusBarHeight = resources.getDimensionPixelSize(
                resources.getIdentifier(
                    "status_bar_height",
                    "dimen", "android"
                )
            )
            //增加了一个statusBar 的height 的padding，顶在状态栏下面，
            parent.setPadding(0, statusBarHeight, 0, 0)
            // These flags let the window extend under the status bar, where the tinted view is
            // placed.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // The DecorView is a FrameLayout, which is why FrameLayout.LayoutParams with TOP
            // gravity pins the strip to the top.
            val content = window.decorView as ViewGroup
            //在DecorView顶部添加一个与状态栏同高的着色View
            val statusBarView = View(window.context)
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight
            )
            //设置View的重心
            lp.gravity = Gravity.TOP
            statusBarView.layoutParams = lp
            statusBarView.setBackgroundColor(
                ContextCompat.getColor(
                    iContext,
                    com.zenmevel.theme.R.color.colorPrimaryDark
                )
            )
            // Each call adds another strip, so this is meant to run once per activity.
            content.addView(statusBarView)
        }
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected fun initStatusBar() {
        //透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //获取statusbar的高度
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        // Same status_bar_height lookup as smoothStatusBar, with the same exception if it is
        // missing.
        val statusBarHeight = resources.getDimensionPixelSize(resourceId)
        val decorView = window.decorView
        val linearLayout = decorView as ViewGroup
        val statusBar = View(iContext)
        //将statusBar高度和colorPrimaryDark颜色值，view大小通过LayoutParams设置给statusBar
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            statusBarHeight
        )
        statusBar.layoutParams = lp
        statusBar.setBackgroundColor(
            ContextCompat.getColor(
                iContext,
                com.zenmevel.theme.R.color.colorPrimaryDark
            )
        )

        //将这个statusBar添加到decorView中
        linearLayout.addView(statusBar)


        //总结上边，就是要先把状态栏变透明，然后在decorView上new一个和statusBar一样大小的view，然后将颜色设置给这个view
        val mChildView =
            ActivityCompat.requireViewById<View>(this, android.R.id.content) as ViewGroup
        // Child 0 of the content container is the view passed to setContentView, here
        // mBinding.root.
        val rootView = mChildView.getChildAt(0) as ViewGroup
        // fitsSystemWindows with clipToPadding keeps the layout below the translucent status bar.
        rootView.fitsSystemWindows = true
        rootView.clipToPadding = true
    }

    /**
     * Only ACTION_DOWN is inspected, and super is always called, so the touch is still delivered
     * normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // Comparisons are strict. For an EditText at left 100 and width 200, so right 300: x
            // 150 is inside and returns false; x 350, or exactly 100, counts as outside and
            // returns true.
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    // 获取InputMethodManager，隐藏软键盘
    private fun hideSoftInput(token: IBinder?) {
        // A null token, for example from a detached view, is ignored.
        if (token != null) {
            val im =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun showLoading(message: String, duration: Long, cancelable: Boolean, onFinish: () -> Unit) {
        // An empty message uses the dialog's default text variant.
        if (message.isEmpty())
            showLoadingDialog(cancelable = cancelable) {
                onFinish.invoke()
            }
        else
            showLoadingDialog(message, cancelable, onFinish)

        // Zero or a negative duration keeps the dialog open until dismissLoading; a positive one
        // closes it after that many milliseconds on the activity scope.
        if (duration > 0) {
            loadingJob = launch {
                delay(duration)
                this@BaseRootActivity.cancelLoadingDialog()
            }
        }
    }

    /**
     * Resource-id variant with the same auto-close timing as the string version.
     */
    override fun showLoading(messageId: Int, duration: Long, cancelable: Boolean, onFinish: () -> Unit) {
        showLoadingDialog(messageId, cancelable, onFinish)

        if (duration > 0) {
            loadingJob = launch {
                delay(duration)
                this@BaseRootActivity.cancelLoadingDialog()
            }
        }
    }

    /**
     * Cancels the pending timer first so it cannot fire later against another dialog.
     */
    override fun dismissLoading() {
        loadingJob?.cancel()
        cancelLoadingDialog()
    }

    override val iContext: Context get() = this

    override val lifecycleOwner: LifecycleOwner get() = this

    /**
     * Throws if onCreate never assigned mViewModel.
     */
    override fun getViewModel(): VM = mViewModel

    /**
     * 用新的 ActivityResultLauncher 代替以前的 onActivityResult
     * @param intent 将要跳转的界面意图
     * @param arlCallback 接收附带数据
     */
    fun activityForResult(
        intent: Intent,
        arlCallback: (code: Int, data: Intent?) -> Unit = { _, _ -> }
    ) {
        // Stored before launching; a second call before the first result arrives replaces this
        // callback.
        this.arlCallback = arlCallback
        // The launcher is null only before onCreate has run, in which case nothing launches.
        activityLauncher?.launch(intent)
    }

    /**
     * 初始界面数据入口
     */
    protected open fun getData(index: Int = 0, isLoading: Boolean = false) {}

    /**
     * Called last in onCreate, after binding, ViewModel and listeners are ready.
     */
    protected abstract fun initData()

    protected open fun initListener() {}

    /**
     * 全局点击事件
     */
    override fun onClick(v: View) {}

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {}

    /**
     * Only the shared back-button id triggers navigation; other ids do nothing unless overridden.
     */
    open fun doClick(v: View) {
        if (v.id == com.zenmevel.common.R.id.iv_nav_back)
            onBackPressed()
    }

    override fun finishView() {
        // Closing goes through ActivityStack by this class rather than calling finish directly.
        ActivityStack.screenManager.popActivities(this::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the MainScope stops any pending loading timers launched from this activity.
        cancel()
    }

}
