/*
 * Screen for picking a mode and an option from two tabs that share one RecyclerView and one
 * adapter proxy. initListener reads the mode extra and fills the left and right option lists.
 * initData then builds the title, adds the tabs, sets the radio state and attaches the radio
 * listener. Selecting a tab rebuilds the adapter with that tab's click rules and loads the
 * matching list into mProxy. The radio group sets mMode, fades the bottom panel in or out, and
 * clears or checks every item in the list currently shown.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.list2s
import com.evtenor.lamp_control.constants.listTest
import com.evtenor.lamp_control.databinding.ActivityModeBinding
import com.evtenor.lamp_control.model.OptionBean
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.listener.onTabSelectedListener
import com.zenmevel.common.listener.setTabBold
import com.zenmevel.common.listener.setTabNormal
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter

class ModeVirtualS2Activity : BaseVBActivity<ActivityModeBinding>(R.layout.activity_mode) {

  /**
   * Mode codes used below: radio1 sets 2, radio2 sets 1 (bottom panel shown), radio3 sets 0 (all
   * items checked); initState needs this already read from the extra.
   */
  private var mMode = 2

  /**
   * The same OptionBean instances are reloaded on every tab switch, so their check flags carry
   * over between tabs.
   */
  private val mLeftList = arrayListOf<OptionBean>()
  private val mRightList = arrayListOf<OptionBean>()

  override fun initData() {
    initTitle(getString(R.string.mode_title))

    initTabLayout()
    initState()
    initClick()
  }

  /**
   * When above zero, the left tab label and list use numbered sdcard entries and radio2 is hidden.
   */
  private var mSdCount = 0
  private var mTabIndex = 0
  private fun initTabLayout() = mBinding.modeTab.run {
    visibility = View.VISIBLE

    // Tab 0 shows the radio group and loads mLeftList; tab 1 hides the radio group, fades out the
    // bottom panel and loads mRightList.
    onTabSelectedListener {
      onTabSelected { tab ->
        tab?.apply {
          mTabIndex = position
          setTabBold(mTabIndex)

          mBinding.modeRadio.visibility = if (mTabIndex == 0) View.VISIBLE else View.GONE

          if (mTabIndex == 0) {
            // Set without animation: the panel only belongs on screen in mode 1.
            mBinding.modeBottom.visibility = if (mMode == 1) View.VISIBLE else View.GONE

            initLayout()
            mProxy.clear()
            mProxy.addAll(mLeftList)
            mProxy.attachData()
          } else if (mTabIndex == 1) {
            mBinding.modeBottom.run {
              if (visibility == View.VISIBLE) {
                // fillAfter holds alpha at 0 until the end, when GONE takes the panel out of the
                // layout.
                AlphaAnimation(1f, 0f).apply {
                  duration = 300
                  fillAfter = true
                  setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                      clearAnimation()
                      visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                  })
                }.also(this::startAnimation)
              }
            }

            initTestLayout()
            mProxy.clear()
            mProxy.addAll(mRightList)
            mProxy.attachData()
          }
        }
      }

      onTabUnselected { tab ->
        tab?.apply {
          setTabNormal(position)
        }
      }
    }

    // Adding the first tab as selected fires onTabSelected, so the left list is first loaded here;
    // the listener must be registered before this call.
    addTab(newTab().setText((mSdCount > 0).conditionIf(R.string.mode_sdcard, R.string.mode_built)), true)  // 默认选中第一个
    addTab(newTab().setText(R.string.mode_test), false)
  }

  /**
   * Holds the current adapter and list; each layout function replaces the adapter, then clear,
   * addAll and attachData refill it.
   */
  private val mProxy = AdapterProxy<SlimAdapter, OptionBean>()

  private fun initLayout() = mBinding.recycleList.run {
    loadLinear()

    // Drops the previous tab's decoration so spacing does not stack on each switch.
    if (itemDecorationCount > 0) {
      removeItemDecorationAt(0)
    }
    addItemDecoration(SpaceTBDecoration(hasHeader = false))

    SlimAdapter.creator()
      .register<OptionBean>(R.layout.item_test_list) { injector, data, position ->
        injector.text(R.id.mode_name, "${position + 1}、${data.name}")

        injector.with<ImageView>(R.id.mode_check) { view ->
          view.setImageResource(data.check.conditionIf(R.mipmap.icon_check02, R.mipmap.icon_check01))
        }

        // With radio1 checked, a click clears every flag and checks only this item. In mode 1 with
        // no sdcard entries, it toggles this item alone: if item 3 is checked, clicking it
        // unchecks it and leaves the others unchanged.
        injector.clicked(R.id.mode_check) {
          if (mBinding.modeRadio1.isChecked) {
            mProxy.list.filter {
              it.check
            }.forEach {
              it.check = false
            }
            data.check = true
            notifyDataSetChanged()
          }
          if (mSdCount < 1 && mMode == 1) {
            data.check = !data.check
            notifyItemChanged(position)
          }
        }
      }
      .attachTo(this).also {
        mProxy.adapter = it
      }
  }

  private fun initTestLayout() = mBinding.recycleList.run {
    loadLinear()

    if (itemDecorationCount > 0) {
      removeItemDecorationAt(0)
    }
    // Uses the decoration's default arguments, unlike the hasHeader = false spacing on the left
    // tab.
    addItemDecoration(SpaceTBDecoration())

    SlimAdapter.creator()
      .register<OptionBean>(R.layout.item_test_list) { injector, data, position ->
        injector.text(R.id.mode_name, "${position + 1}、${data.name}")

        injector.with<ImageView>(R.id.mode_check) { view ->
          view.setImageResource(data.check.conditionIf(R.mipmap.icon_check02, R.mipmap.icon_check01))
        }

        // The test tab is always single selection, whatever radio button is checked.
        injector.clicked(R.id.mode_check) {
          mProxy.list.filter {
            it.check
          }.forEach {
            it.check = false
          }
          data.check = true
          notifyDataSetChanged()
        }
      }
      .attachTo(this).also {
        mProxy.adapter = it
      }
  }

  override fun initListener() {
    // Lists are appended to, never cleared, so this must run once.
    mMode = extraInt("mode").value
    if (mSdCount > 0) {
      val mOptionAdapter2 = mutableListOf<String>().apply {
        (1..mSdCount).forEach {
          add("${getString(R.string.mode_sdcard_prename)} - $it")
        }
      }
      mOptionAdapter2.forEach {
        mLeftList.add(OptionBean(it))
      }
    } else {
      // Without sdcard entries the left list comes from list2s().
      list2s().forEach {
        mLeftList.add(OptionBean(it))
      }
    }
    listTest().forEach {
      mRightList.add(OptionBean(it))
    }
  }

  private fun initClick() = mBinding.run {
    // Each case acts on mProxy.list, which is the list of whichever tab is currently loaded.
    modeRadio.setOnCheckedChangeListener { _, checkedId ->
      when (checkedId) {
        R.id.mode_radio1 -> {
          mMode = 2

          mBinding.modeBottom.run {
            if (visibility == View.VISIBLE) {
              AlphaAnimation(1f, 0f).apply {
                duration = 300
                fillAfter = true
                setAnimationListener(object : Animation.AnimationListener {
                  override fun onAnimationStart(animation: Animation) {}
                  override fun onAnimationEnd(animation: Animation) {
                    clearAnimation()
                    visibility = View.GONE
                  }

                  override fun onAnimationRepeat(animation: Animation) {}
                })
              }.also(this::startAnimation)
            }
          }
          mProxy.list.forEach {
            it.check = false
          }
          mProxy.notifyDataSetChanged()
        }
        R.id.mode_radio2 -> {
          mMode = 1

          mBinding.modeBottom.run {
            // The panel becomes visible as the fade-in starts so the fade can be seen;
            // clearAnimation at the end leaves it fully opaque.
            if (visibility != View.VISIBLE) {
              AlphaAnimation(0f, 1f).apply {
                duration = 300
                fillAfter = true
                setAnimationListener(object : Animation.AnimationListener {
                  override fun onAnimationStart(animation: Animation) {
                    visibility = View.VISIBLE
                  }

                  override fun onAnimationEnd(animation: Animation) {
                    clearAnimation()
                  }

                  override fun onAnimationRepeat(animation: Animation) {}
                })
              }.also(this::startAnimation)
            }
          }
          mProxy.list.forEach {
            it.check = false
          }
          mProxy.notifyDataSetChanged()
        }
        R.id.mode_radio3 -> {
          mMode = 0

          mBinding.modeBottom.run {
            if (visibility == View.VISIBLE) {
              AlphaAnimation(1f, 0f).apply {
                duration = 300
                fillAfter = true
                setAnimationListener(object : Animation.AnimationListener {
                  override fun onAnimationStart(animation: Animation) {}
                  override fun onAnimationEnd(animation: Animation) {
                    clearAnimation()
                    visibility = View.GONE
                  }

                  override fun onAnimationRepeat(animation: Animation) {}
                })
              }.also(this::startAnimation)
            }
          }
          // Radio3 checks every item instead of clearing them.
          mProxy.list.forEach {
            it.check = true
          }
          mProxy.notifyDataSetChanged()
        }
      }
    }
  }

  private fun initState() = mBinding.run {
    // This runs before initClick attaches the radio listener, so checking a button here does not
    // change mMode or animate the panel. With sdcard entries radio2 is hidden, so mode 1 falls
    // back to radio1.
    if (mSdCount > 0) {
      modeRadio2.visibility = View.GONE
      when (mMode) {
        0 -> modeRadio3.isChecked = true
        else -> modeRadio1.isChecked = true
      }
    } else {
      when (mMode) {
        0 -> modeRadio3.isChecked = true
        1 -> modeRadio2.isChecked = true
        else -> modeRadio1.isChecked = true
      }
    }
  }
}
