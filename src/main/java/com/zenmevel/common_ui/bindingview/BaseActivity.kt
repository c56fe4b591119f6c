/*
 * A base screen that places a subclass layout inside a shared toolbar shell and wires up the
 * system bars, a view model, result launching, loading dialogs and keyboard hiding. In onCreate
 * the shell layout is inflated, the subclass layout is inserted into it, then the binding and the
 * view model are resolved from generic type arguments. After that, insets are applied, the
 * activity is pushed onto ActivityStack, lifecycle observers are registered and the launcher is
 * created. The initListener and initData hooks run last. The class is also a MainScope coroutine
 * scope, which backs the timed loading dismissal and is cancelled in onDestroy.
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
import androidx.annotation.LayoutRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.king.logx.LogX
import com.zenmevel.common.event.BaseViewEvent
import com.zenmevel.common.event.IBaseViewEventObserver
import com.zenmevel.common.extend.requestForResult
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common_ui.R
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
 * Activity基类
 * @param contentLayoutId 内容区域 LayoutId
 * @param insetsType 设置系统边距并填充边距
 */
abstract class BaseActivity<VB : ViewBinding, VM : BaseViewEvent>(
    @LayoutRes val contentLayoutId: Int,
    val insetsType: InsetsType = InsetsType.NAVIGATION
) : AppCompatActivity(),
    IBaseViewEventObserver, CoroutineScope by MainScope(),
    View.OnClickListener, RadioGroup.OnCheckedChangeListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * The launcher is registered once in onCreate and reused. Each activityForResult call replaces
     * the callback, so only the most recently supplied callback receives a result.
     */
    private var activityLauncher: ActivityResultLauncher<Intent>? = null
    private var arlCallback: ((resultCode: Int, data: Intent?) -> Unit)? = null

    lateinit var mBinding: VB
        protected set

    lateinit var mViewModel: VM
        protected set

    /**
     * Assigned to this activity in onCreate.
     */
    lateinit var baseContext: Activity
        protected set
    protected var tvTitle: TextView? = null
    protected var ivBack: ImageView? = null
    protected var tvRight: TextView? = null
    protected var ivRight: ImageView? = null
    protected var btRight: TextView? = null

    private var toolbarView: Toolbar? = null
    /**
     * Throws if the shell layout has no R.id.toolbar, or if it is read before setContentView has
     * run.
     */
    protected val toolbar: Toolbar get() = toolbarView!!

    private var mRootView: View? = null
    /**
     * Holds the inflated subclass content view, not the window root, and throws if read before
     * setContentView has run.
     */
    protected val rootView: View get() = mRootView!!

    override fun getViewModel() = mViewModel

    private var loadingJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The shell must be inflated through the superclass first, because the overridden
        // setContentView below looks up content_layout inside it.
        super.setContentView(R.layout.activity_base)
        // The layout is inflated with no parent, so its XML root layout params are dropped; the
        // override re-adds it with MATCH_PARENT in both directions.
        setContentView(LayoutInflater.from(this).inflate(contentLayoutId, null, false))
        baseContext = this

        // The binding is built over the subclass content view, so shell views such as the toolbar
        // are not part of it.
        mBinding = ViewBindingExt.bindWithGeneric(lifecycleOwner, rootView)

        // Reads the second type argument of the direct superclass. This only resolves when the
        // concrete class extends BaseActivity directly with concrete types; a deeper subclass
        // makes this cast throw ClassCastException.
        val type = javaClass.genericSuperclass as ParameterizedType
        val cls = type.actualTypeArguments.getOrNull(1) as? Class<VM>
        if (cls != null) {
            mViewModel = ViewModelProvider(this)[cls]
        } else {
            // On this path mViewModel stays uninitialized, and the getViewModel() call a few lines
            // below throws UninitializedPropertyAccessException.
            LogX.e("could not find VM class for $type")
        }

        applySystemBarInsets(insetsType)
        // 将当前Activity推入栈中
        ActivityStack.screenManager.pushActivity(this)
        initViewModelEvent()

        lifecycle.addObserver(getViewModel())
        val list = getViewModelList()
        if (!list.isNullOrEmpty()) {
            for (model in list)
                lifecycle.addObserver(model)
        }

        // Registration has to happen during onCreate, because the Activity Result API rejects
        // registering once the activity is STARTED.
        activityLauncher = requestForResult { result ->
            arlCallback?.invoke(result.resultCode, result.data)
        }

        // Both hooks run last, so subclasses can rely on the binding, the view model, the toolbar
        // and the launcher all being ready.
        initListener()
        initData()
    }

    /**
     * Only the View overload is overridden. A null view is ignored, and calling this again adds
     * another child to content_layout.
     */
    override fun setContentView(view: View?) {
        view?.let {
            // The view has no parent yet, so rootView returns the view itself.
            mRootView = it.rootView
            val contentLayout = ActivityCompat.requireViewById<LinearLayout>(this, R.id.content_layout)
            contentLayout.addView(it, ViewGroup.LayoutParams(-1, -1))

            // The toolbar lives in the shell layout, so it can only be found after the shell is
            // inflated.
            initToolbar()
        }
    }

    /**
     * 初始化toolbar
     */
    private fun initToolbar() {
        toolbarView = findViewById(R.id.toolbar)
        toolbarView?.let {
            setSupportActionBar(it)
            // Only custom views are shown, which hides the built-in title and home icon; initTitle
            // drives its own title views instead.
            supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        }
    }

    protected fun applySystemBarInsets(type: InsetsType) {
        // Content now draws behind the system bars, and the padding listener below gives that
        // space back.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

        // Pads android.R.id.content by the chosen bars. For example, NAVIGATION with a 48px bottom
        // navigation bar gives padding (0,0,0,48). NONE leaves the current padding untouched. The
        // insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(ViewCompat.requireViewById<View>(window.decorView, android.R.id.content)) { v, insets ->
            when (type) {
                InsetsType.NAVIGATION -> insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                InsetsType.STATUS -> insets.getInsets(WindowInsetsCompat.Type.statusBars())
                InsetsType.SYSTEM -> insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
                InsetsType.NONE -> null
            }?.let { v.setPadding(it.left, it.top, it.right, it.bottom) }
            insets
        }
    }

    /**
     * A "light appearance" draws dark icons, so each enum name describes the icon colour. For
     * example, STATUS_DARK_NAVIGATION_LIGHT gives dark status icons and light navigation icons.
     */
    protected fun applySystemBarForeColor(type: ForeColorType) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        when (type) {
            ForeColorType.STATUS_DARK_NAVIGATION_LIGHT -> {
                controller.isAppearanceLightStatusBars = true
                controller.isAppearanceLightNavigationBars = false
            }
            ForeColorType.STATUS_LIGHT_NAVIGATION_DARK -> {
                controller.isAppearanceLightStatusBars = false
                controller.isAppearanceLightNavigationBars = true
            }
            ForeColorType.STATUS_NAVIGATION_LIGHT -> {
                controller.isAppearanceLightStatusBars = false
                controller.isAppearanceLightNavigationBars = false
            }
            ForeColorType.STATUS_NAVIGATION_DARK -> {
                controller.isAppearanceLightStatusBars = true
                controller.isAppearanceLightNavigationBars = true
            }
        }
    }

    protected fun applySystemBarVisibility(type: DisplayType) {
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // The hide types let bars reappear temporarily on swipe. The show types use the default
        // swipe behaviour.
        controller.systemBarsBehavior = when (type) {
            DisplayType.NAVIGATION_HIDE, DisplayType.STATUS_HIDE, DisplayType.SYSTEM_HIDE -> WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            DisplayType.NAVIGATION_SHOW, DisplayType.STATUS_SHOW, DisplayType.SYSTEM_SHOW -> WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
        }
        when (type) {
            DisplayType.SYSTEM_HIDE -> controller.hide(WindowInsetsCompat.Type.systemBars())
            DisplayType.SYSTEM_SHOW -> controller.show(WindowInsetsCompat.Type.systemBars())
            DisplayType.STATUS_HIDE -> controller.hide(WindowInsetsCompat.Type.statusBars())
            DisplayType.STATUS_SHOW -> controller.show(WindowInsetsCompat.Type.statusBars())
            DisplayType.NAVIGATION_HIDE -> controller.hide(WindowInsetsCompat.Type.navigationBars())
            DisplayType.NAVIGATION_SHOW -> controller.show(WindowInsetsCompat.Type.navigationBars())
        }
    }

    /**
     * 沉浸式状态栏切换
     */
    protected fun smoothStatusBar() {
        // Applies on API 22 and above. The content is padded down by the status bar height, then a
        // view in colorPrimaryDark with that height is laid over the top of the decor view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val parent = ActivityCompat.requireViewById<ViewGroup>(this, android.R.id.content)
            // If the dimen is not found, getIdentifier returns 0 and getDimensionPixelSize throws
            // Resources.NotFoundException.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = resources.getDimensionPixelSize(resourceId)
            parent.setPadding(0, statusBarHeight, 0, 0)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            val statusBarView = View(window.context)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
            params.gravity = Gravity.TOP
            statusBarView.layoutParams = params
            statusBarView.setBackgroundColor(ContextCompat.getColor(iContext, com.zenmevel.theme.R.color.colorPrimaryDark))
            (window.decorView as ViewGroup).addView(statusBarView)
        }
    }

    /**
     * 设置status高度
     */
    protected fun initStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val result = resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = resources.getDimensionPixelSize(result)
        val statusBarView = View(iContext)
        statusBarView.layoutParams = LinearLayout.LayoutParams(-1, height)
        statusBarView.setBackgroundColor(ContextCompat.getColor(iContext, com.zenmevel.theme.R.color.colorPrimaryDark))
        (window.decorView as ViewGroup).addView(statusBarView)
        val contentFrameLayout: ViewGroup =
            ActivityCompat.requireViewById(this, android.R.id.content)
        // The first child of android.R.id.content is the shell root inflated in onCreate, so this
        // must run after onCreate.
        val rootView = contentFrameLayout.getChildAt(0) as ViewGroup
        rootView.fitsSystemWindows = true
        rootView.clipToPadding = true
    }

    /**
     * The three listener hooks below are empty, so a subclass can pass this as a listener and
     * override only the hook it needs.
     */
    override fun onClick(v: View) {

    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

    }

    /**
     * 标题栏初始化
     * @param title 标题
     * @param name 右标题
     * @param divider 是否显示分割线
     */
    @JvmOverloads
    protected open fun initTitle(title: String = "", name: String = "", divider: Boolean = false) {
        ivBack = findViewById(com.zenmevel.common.R.id.iv_nav_back)
        ivRight = findViewById(com.zenmevel.common.R.id.iv_nav_right)
        tvTitle = findViewById(com.zenmevel.common.R.id.tv_nav_title)
        tvRight = findViewById(com.zenmevel.common.R.id.tv_nav_right)
        btRight = findViewById(com.zenmevel.common.R.id.btn_nav_right)
        val view = ActivityCompat.requireViewById<View>(this, R.id.divider)
        view.visibility = if (divider) View.VISIBLE else View.GONE

        updateTitle(title, name)
    }

    /**
     * 标题栏刷新
     * @param title 标题
     * @param name 右标题
     */
    @JvmOverloads
    protected fun updateTitle(title: String = "", name: String = "") {
        // An empty string makes the view INVISIBLE rather than GONE, so it keeps its space and the
        // title stays in position.
        tvTitle?.let { tvTitle ->
            if (title.isEmpty()) {
                tvTitle.visibility = View.INVISIBLE
            } else {
                tvTitle.visibility = View.VISIBLE
                tvTitle.text = title
            }
        }
        tvRight?.let { tvRight ->
            if (name.isEmpty()) {
                tvRight.visibility = View.INVISIBLE
            } else {
                tvRight.visibility = View.VISIBLE
                tvRight.text = name
            }
        }
    }

    /**
     * 设置Toolbar
     * @param isVisible 是否显示
     */
    protected fun setToolbarVisibility(isVisible: Boolean) {
        toolbarView?.let {
            it.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        // The divider is required here too and is shown or hidden together with the toolbar.
        val view = ActivityCompat.requireViewById<View>(this, R.id.divider)
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // Only ACTION_DOWN is checked. The event is always passed on to super afterwards, so the
        // touch still reaches its target.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideInput(v, ev)) {
                // v cannot be null here, because isShouldHideInput returns true only for an
                // EditText.
                hideSoftInput(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 判断当前点击的View是否是EditText
     * @param v 视图
     * @param event 事件
     * @return true:当前焦点为EditText且点击位置在其外部
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            // The bounds are strict, so a touch exactly on an edge counts as outside. For example,
            // with left=100 and width=200, right is 300, and x=300 hides the keyboard.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * 隐藏键盘
     * @param token 标识
     */
    private fun hideSoftInput(token: IBinder?) {
        if (token != null) {
            val im =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * An empty message shows the dialog's default text.
     */
    override fun showLoading(message: String, duration: Long, cancelable: Boolean, onFinish: () -> Unit) {
        if (message.isEmpty())
            showLoadingDialog(cancelable = cancelable) { onFinish() }
        else
            showLoadingDialog(message, cancelable, onFinish)
        // The duration is in milliseconds, so 3000 dismisses the dialog after 3 s. A value of 0 or
        // below leaves it open until dismissLoading is called.
        if (duration > 0)
            // Runs on the MainScope, so the dialog is cancelled on the main thread.
            loadingJob = launch { delay(duration); this@BaseActivity.cancelLoadingDialog() }
    }

    override fun showLoading(messageId: Int, duration: Long, cancelable: Boolean, onFinish: () -> Unit) {
        showLoadingDialog(messageId, cancelable, onFinish)
        if (duration > 0)
            loadingJob = launch { delay(duration); this@BaseActivity.cancelLoadingDialog() }
    }

    /**
     * The timer is stopped first so that it cannot fire after this manual dismissal.
     */
    override fun dismissLoading() {
        loadingJob?.cancel()
        cancelLoadingDialog()
    }

    override val iContext: Context
        get() = this

    override val lifecycleOwner: LifecycleOwner
        get() = this

    protected open fun initListener() {}

    /**
     * 使用 Activity Result API 启动Activity
     * @param intent 目的意图
     * @param arlCallback 回调
     */
    fun activityForResult(intent: Intent, arlCallback: (resultCode: Int, data: Intent?) -> Unit = { _, _ -> }) {
        this.arlCallback = arlCallback
        activityLauncher?.launch(intent)
    }

    protected abstract fun initData()

    /**
     * An overridable hook with no default behaviour; nothing in this class calls it.
     */
    protected open fun getData(index: Int = 0, isLoading: Boolean = false) {}

    /**
     * 根据View的ID初始化控件触发事件
     */
    open fun doClick(v: View) {
        // Only the shared back icon is handled here, which triggers onBackPressed. Subclasses
        // override this to handle other view ids.
        when (v.id) {
            com.zenmevel.common.R.id.iv_nav_back -> onBackPressed()
        }
    }

    override fun finishView() {
        // Ends the screen through ActivityStack, passing this class, rather than by calling
        // finish().
        ActivityStack.screenManager.popActivities(javaClass)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope, which stops any pending loading-dismiss timer and any other
        // coroutines launched from this activity.
        cancel()
    }

}
