/*
 * Gives activities a shared shell: the subclass layout goes into the shell's content container
 * under a toolbar and divider, and the ViewModel is built from the subclass's first generic type
 * argument. onCreate fixes the order of steps: edge-to-edge, shell, subclass layout, ViewModel,
 * insets, registration with ActivityStack, lifecycle observers, result launcher, then initListener
 * and initData. Helpers handle system bar insets, colors and visibility, and title text. Touch
 * dispatch hides the keyboard when a tap lands outside the focused EditText. Loading dialogs can
 * close themselves after a delay through the MainScope coroutine scope, which is cancelled in
 * onDestroy.
 */
package com.zenmevel.common_ui.bindingview

import android.annotation.SuppressLint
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
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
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
import androidx.core.view.updatePadding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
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
 * contentLayoutId is inflated in onCreate, and insetsType is passed to applySystemBarInsets there.
 * The listener interfaces have empty default bodies, so a subclass can pass this as a listener and
 * override only what it needs.
 */
abstract class BaseVMActivity<VM : BaseViewEvent>(
  @LayoutRes val contentLayoutId: Int,
  val insetsType: InsetsType = InsetsType.NAVIGATION
) : AppCompatActivity(),
  IBaseViewEventObserver, CoroutineScope by MainScope(),
  View.OnClickListener, RadioGroup.OnCheckedChangeListener,
  CompoundButton.OnCheckedChangeListener {

  /**
   * Assigned only when onCreate can resolve the generic type argument; otherwise it stays unset
   * and any read of it throws.
   */
  protected lateinit var mViewModel: VM
  protected lateinit var baseContext: Activity

  /**
   * Holds the inflated subclass layout, because rootView is read before that view gets a parent,
   * and a detached view is its own root.
   */
  private var mRootView: View? = null
  private var toolbarView: Toolbar? = null

  protected var tvRight: TextView? = null
  protected var tvTitle: TextView? = null
  protected var btRight: TextView? = null
  protected var ivBack: ImageView? = null
  protected var ivRight: ImageView? = null

  /**
   * Timer job from the latest showLoading call with a positive duration; dismissLoading cancels
   * it.
   */
  private var loadingJob: Job? = null

  /**
   * Throws if setContentView has not yet received a non-null view.
   */
  protected val rootView: View
    get() = mRootView!!

  protected val toolbar: Toolbar
    get() = toolbarView!!

  /**
   * Nests the view inside the shell's content_layout so every screen shares one toolbar; a null
   * view changes nothing.
   */
  override fun setContentView(view: View?) {
    view ?: return

    mRootView = view.rootView

    // requireViewById throws unless the shell layout is already set, which is why onCreate calls
    // super.setContentView with activity_base before this override runs.
    ActivityCompat.requireViewById<View>(this, R.id.content_layout).let { it as LinearLayout }
      .addView(view, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))

    initToolbar()
  }

  override val iContext: Context get() = this

  override val lifecycleOwner: LifecycleOwner get() = this

  override fun getViewModel(): VM = mViewModel

  /**
   * Registered once per creation; each activityForResult call replaces arlCallback, so only the
   * latest callback receives a result.
   */
  private var activityLauncher: ActivityResultLauncher<Intent>? = null
  private var arlCallback: ((Int, Intent?) -> Unit)? = null

  @CallSuper
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    enableEdgeToEdge()
    // Goes through super so the shell becomes the real content view, rather than being nested by
    // the override above.
    super.setContentView(R.layout.activity_base)

    setContentView(LayoutInflater.from(this).inflate(contentLayoutId, null, false))
    baseContext = this

    // Reads the type argument from the runtime class's direct superclass. For class LoginActivity
    // : BaseVMActivity<LoginVM>(...) this yields LoginVM. If that superclass carries no type
    // arguments the cast throws, and if the argument is a type variable the safe cast gives null.
    val vmClass = javaClass.genericSuperclass.let { it as ParameterizedType }
      .actualTypeArguments.getOrNull(0) as? Class<VM>
    if (vmClass != null) {
      // ViewModelProvider(this) scopes the instance to this activity, so a recreated activity gets
      // the same ViewModel back.
      mViewModel = ViewModelProvider(this)[vmClass]
    } else {
      LogX.e("could not find VM class for ${javaClass.genericSuperclass}")
    }

    applySystemBarInsets(insetsType)

    ActivityStack.screenManager.pushActivity(this)

    initViewModelEvent()

    // getViewModelList may return null, in which case only the main ViewModel observes the
    // lifecycle.
    lifecycle.addObserver(getViewModel())
    getViewModelList()?.forEach { lifecycle.addObserver(it) }

    activityLauncher = requestForResult {
      arlCallback?.invoke(it.resultCode, it.data)
    }

    // initListener runs before initData, so listeners exist before data loading starts.
    initListener()
    initData()
  }

  private fun initToolbar() {
    // If the layout has no toolbar, toolbarView stays null and the toolbar getter throws.
    // DISPLAY_SHOW_CUSTOM alone hides the action bar's own title and home items.
    toolbarView = findViewById(R.id.toolbar)
    toolbarView?.run {
      setSupportActionBar(this)
      supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
    }
  }

  /**
   * 根据 [InsetsType] 将系统栏 Insets 统一作为 Padding 应用到 android.R.id.content 容器
   * 子类可按需调用
   */
  protected fun applySystemBarInsets(type: InsetsType) {
    // 让内容延伸到系统栏区域
    WindowCompat.setDecorFitsSystemWindows(window, false)
    // On API 28 and above, content may also draw into a cutout on the screen's short edges.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
      window.attributes.layoutInDisplayCutoutMode =
        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }

    val contentLayout = ViewCompat.requireViewById<View>(window.decorView, android.R.id.content)
    // Padding goes on android.R.id.content, and the insets are returned unconsumed so child views
    // still get them. For NAVIGATION with a 48px bottom bar in portrait, the padding becomes
    // 0,0,0,48. NONE leaves any earlier padding in place.
    ViewCompat.setOnApplyWindowInsetsListener(contentLayout) { _, insets ->
      val bar = when (type) {
        InsetsType.SYSTEM -> insets.getInsets(
          WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )

        InsetsType.STATUS -> insets.getInsets(WindowInsetsCompat.Type.statusBars())
        InsetsType.NAVIGATION -> insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        InsetsType.NONE -> null
      }
      bar?.let {
        contentLayout.updatePadding(
          left = it.left,
          top = it.top,
          right = it.right,
          bottom = it.bottom
        )
      }
      insets
    }
  }

  /**
   * 设置系统栏前景色
   * 子类可按需调用
   * @param type 系统栏前景色
   */
  protected fun applySystemBarForeColor(type: ForeColorType) {
    // A light appearance means dark icons, so each DARK value sets its bar's flag to true.
    val controller = WindowCompat.getInsetsController(window, window.decorView)
    when (type) {
      ForeColorType.STATUS_NAVIGATION_DARK -> {
        controller.isAppearanceLightStatusBars = true
        controller.isAppearanceLightNavigationBars = true
      }

      ForeColorType.STATUS_NAVIGATION_LIGHT -> {
        controller.isAppearanceLightStatusBars = false
        controller.isAppearanceLightNavigationBars = false
      }

      ForeColorType.STATUS_DARK_NAVIGATION_LIGHT -> {
        controller.isAppearanceLightStatusBars = true
        controller.isAppearanceLightNavigationBars = false
      }

      ForeColorType.STATUS_LIGHT_NAVIGATION_DARK -> {
        controller.isAppearanceLightStatusBars = false
        controller.isAppearanceLightNavigationBars = true
      }
    }
  }

  /**
   * 设置系统栏显示行为
   * 子类可按需调用
   *
   * @param type 显示行为
   */
  protected fun applySystemBarVisibility(type: DisplayType) {
    val controller = WindowCompat.getInsetsController(window, window.decorView)

    // 设置 behavior
    controller.systemBarsBehavior = when (type) {
      // For the show types, swiping reveals bars that stay; for the hide types, a swipe shows them
      // briefly before they hide again.
      DisplayType.SYSTEM_SHOW, DisplayType.STATUS_SHOW, DisplayType.NAVIGATION_SHOW ->
        WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE

      else -> WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    when (type) {
      DisplayType.SYSTEM_SHOW -> controller.show(WindowInsetsCompat.Type.systemBars())
      DisplayType.STATUS_SHOW -> controller.show(WindowInsetsCompat.Type.statusBars())
      DisplayType.NAVIGATION_SHOW -> controller.show(WindowInsetsCompat.Type.navigationBars())
      DisplayType.SYSTEM_HIDE -> controller.hide(WindowInsetsCompat.Type.systemBars())
      DisplayType.STATUS_HIDE -> controller.hide(WindowInsetsCompat.Type.statusBars())
      DisplayType.NAVIGATION_HIDE -> controller.hide(WindowInsetsCompat.Type.navigationBars())
    }
  }

  /**
   * 沉浸式状态栏
   */
  @Suppress("DEPRECATION")
  protected fun smoothStatusBar() {
    // Runs from API 22 up. Content is padded down by the status bar height, the window is laid out
    // over the full screen, and a colorPrimaryDark strip of that height is added at the top of the
    // decor view. Each call adds another strip.
    if (Build.VERSION.SDK_INT > 21) {
      val group = ActivityCompat.requireViewById<View>(this, android.R.id.content) as ViewGroup
      val identifier: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
      val statusHeight: Int = resources.getDimensionPixelSize(identifier)

      group.setPadding(0, statusHeight, 0, 0)
      window.run {
        addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
      }

      val group2 = window.decorView as ViewGroup
      val statusBarView = View(window.context).apply {
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, statusHeight).apply {
          gravity = Gravity.TOP
        }
        setBackgroundColor(ContextCompat.getColor(iContext, com.zenmevel.theme.R.color.colorPrimaryDark))
      }
      group2.addView(statusBarView)
    }
  }

  /**
   * 半透明状态栏，顶部添加 colorPrimaryDark 色的状态栏占位视图
   */
  protected fun initStatusBar() {
    // The placeholder is added to the decor view, and the first child of content gets
    // fitsSystemWindows so it pads itself below the translucent bar. That child must be a
    // ViewGroup, or the cast throws.
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
    val statusBarHeight = resources.getDimensionPixelSize(resourceId)

    (window.decorView as ViewGroup).addView(View(iContext).apply {
      layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, statusBarHeight)
      setBackgroundColor(ContextCompat.getColor(iContext, com.zenmevel.theme.R.color.colorPrimaryDark))
    })

    ActivityCompat.requireViewById<View>(this, android.R.id.content).let { it as ViewGroup }
      .getChildAt(0).let { it as ViewGroup }.run {
        fitsSystemWindows = true
        clipToPadding = true
      }
  }

  /**
   * 初始化系统默认标题栏
   */
  protected fun initTitle() {
    // An empty title makes updateTitle hide the title view.
    initTitle("")
  }

  /**
   * 初始化系统默认标题栏
   *
   * @param title 标题
   */
  @JvmOverloads
  protected open fun initTitle(title: String, name: String = "", divider: Boolean = false) {
    // Toolbar views missing from the layout stay null and are skipped by updateTitle, but
    // R.id.divider must exist, or requireViewById throws.
    ivBack = findViewById(com.zenmevel.common.R.id.iv_nav_back)
    ivRight = findViewById(com.zenmevel.common.R.id.iv_nav_right)
    tvTitle = findViewById(com.zenmevel.common.R.id.tv_nav_title)
    tvRight = findViewById(com.zenmevel.common.R.id.tv_nav_right)
    btRight = findViewById(com.zenmevel.common.R.id.btn_nav_right)
    ActivityCompat.requireViewById<View>(this, R.id.divider).visibility =
      if (divider) View.VISIBLE else View.GONE
    updateTitle(title, name)
  }

  /**
   * 更新系统默认标题
   */
  protected fun updateTitle() {
    updateTitle("")
  }

  /**
   * 更新系统默认标题
   *
   * @param title 标题
   */
  @JvmOverloads
  protected fun updateTitle(title: String, name: String = "") {
    // An empty string hides the view with INVISIBLE rather than GONE, so it keeps its layout space
    // and the other toolbar items do not shift.
    tvTitle?.run {
      if (title.isEmpty()) {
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
   * 设置默认标题栏显隐
   */
  protected fun setToolbarVisibility(isVisible: Boolean) {
    // Toolbar and divider switch together, so this overrides the divider choice made in initTitle;
    // GONE lets the content move up into the freed space.
    toolbarView?.visibility = if (isVisible) View.VISIBLE else View.GONE
    ActivityCompat.requireViewById<View>(this, R.id.divider).visibility =
      if (isVisible) View.VISIBLE else View.GONE
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    // Checked only on ACTION_DOWN; the event is always passed to super afterward, so the touch
    // still reaches its target.
    if (ev.action == MotionEvent.ACTION_DOWN) {
      val focusView = currentFocus
      if (isShouldHideInput(focusView, ev)) {
        hideSoftInput(focusView!!.windowToken)
      }
    }

    return super.dispatchTouchEvent(ev)
  }

  private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
    return if (v is EditText) {
      // Window coordinates are compared with the event position, and the strict comparisons treat
      // an edge touch as outside. For an EditText at (100,200) sized 300x80, a touch at (50,240)
      // returns true and hides the keyboard.
      val leftTop = intArrayOf(0, 0)
      v.getLocationInWindow(leftTop)
      leftTop.let {
        val left = it[0]
        val top = it[1]
        val bottom = top + v.getHeight()
        val right = left + v.getWidth()
        return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
      }
    } else {
      false
    }
  }

  private fun hideSoftInput(token: IBinder?) {
    if (token != null) {
      val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
      // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
      im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
    }
  }

  override fun showLoading(
    message: String,
    duration: Long,
    cancelable: Boolean,
    onFinish: () -> Unit
  ) {
    // An empty message shows the dialog variant with no text.
    if (message.isEmpty()) showLoadingDialog(
      cancelable = cancelable
    ) { onFinish() } else showLoadingDialog(
      message,
      cancelable,
      onFinish
    )
    // A zero or negative duration leaves the dialog open until dismissLoading. Each timed call
    // replaces loadingJob, so dismissLoading can cancel only the latest timer.
    if (duration > 0) {
      loadingJob = launch {
        delay(duration)
        this@BaseVMActivity.cancelLoadingDialog()
      }
    }
  }

  override fun showLoading(
    @StringRes messageId: Int,
    duration: Long,
    cancelable: Boolean,
    onFinish: () -> Unit
  ) {
    // Same timing rules as the String overload, with the message taken from a string resource.
    showLoadingDialog(messageId, cancelable, onFinish)
    if (duration > 0) {
      loadingJob = launch {
        delay(duration)
        this@BaseVMActivity.cancelLoadingDialog()
      }
    }
  }

  override fun dismissLoading() {
    // Cancels the pending timer first so it cannot fire after this explicit dismissal.
    loadingJob?.cancel()
    cancelLoadingDialog()
  }

  /**
   * 读取数据
   *
   * @param index     默认标识符
   * @param isLoading 是否显示dialog
   */
  protected open fun getData(index: Int = 0, isLoading: Boolean = false) {}

  /**
   * 初始化读取数据，此方法只在onCreate()中调用
   */
  protected abstract fun initData()

  /**
   * 初始化监听
   */
  protected open fun initListener() {}

  /**
   * Empty default; a subclass overrides it after registering itself as the listener.
   */
  override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {}

  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}

  override fun onClick(v: View) {}

  /**
   * Before onCreate the launcher is null, so the launch is skipped. The default callback ignores
   * the result.
   */
  fun activityForResult(
    intent: Intent,
    @SuppressLint("UnknownNullness") arlCallback: (resultCode: Int, data: Intent?) -> Unit = { _, _ -> }
  ) {
    this.arlCallback = arlCallback
    activityLauncher?.launch(intent)
  }

  /**
   * click setting
   *
   * @param v view
   */
  open fun doClick(v: View) {
    // 默认标题栏返回按钮点击处理
    if (v.id == com.zenmevel.common.R.id.iv_nav_back) {
      // Only the default back icon is handled here; an override should call super to keep that
      // behavior.
      onBackPressed()
    }
  }

  /**
   * 内存管理相关，用于关闭activity
   */
  override fun finishView() {
    // Passes this activity's runtime class to ActivityStack, which onCreate pushed it onto.
    ActivityStack.screenManager.popActivities(javaClass)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancelling the MainScope stops pending loading timers, so none runs against a destroyed
    // activity.
    cancel()
  }
}
