/*
 * Shows one tile per effect type in a three-column grid and opens EffectActivity for the tapped
 * one. initData sets the title, builds the layout and adapter, then fills the list. Each tap calls
 * finishView and then starts EffectActivity with the device extra, the effect title and the effect
 * type's index. onDestroy releases the adapter before the base class tears down.
 */
package com.evtenor.lamp_control.ui.effect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityBuildBinding
import com.evtenor.lamp_control.model.EffectData
import com.evtenor.lamp_control.other.BuildAdapter
import com.evtenor.lamp_control.other.MultiGapDecoration
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.ledeffects.model.EffectType
import java.io.Serializable

class BuildActivity : BaseVBActivity<ActivityBuildBinding>(R.layout.activity_build) {

    /**
     * Read from this screen's own "device" intent extra; it stays null when absent and is
     * forwarded unchanged.
     */
    private val mDevice: String? by extraString("device")
    private lateinit var buildAdapter: BuildAdapter

    override fun initData() {
        initTitle("动效")

        // Must run before loadEffects, which submits to the lateinit buildAdapter created here;
        // reversing them would throw UninitializedPropertyAccessException.
        initLayout()
        loadEffects()
    }

    private fun initLayout() {
        mBinding.listLayout.run {
            this.swipeRefresh.apply {
                // Pull-to-refresh is off: this class fills the list once from the enum and never
                // reloads it.
                isEnabled = false
            }
            // The click callback receives the tapped EffectData as it.
            buildAdapter = BuildAdapter(lifecycleScope) {
                finishView()
                val context: Context = this@BuildActivity
                // The type is sent as its index, not the enum value, so the receiver must map it
                // back.
                val pairs = arrayOf<Pair<String, Any?>>(
                    "device" to mDevice,
                    "name" to it.title,
                    "type" to it.type.index
                )
                val intent = Intent(context, EffectActivity::class.java)
                // Put each pair into the intent according to the value's runtime type
                for (pair in pairs) {
                    when (val second = pair.second) {
                        // A null device still adds the "device" key with a null value; the cast
                        // picks the Serializable overload.
                        null -> intent.putExtra(pair.first, null as Serializable?)
                        is Int -> intent.putExtra(pair.first, second)
                        is Long -> intent.putExtra(pair.first, second)
                        is CharSequence -> intent.putExtra(pair.first, second)
                        is Float -> intent.putExtra(pair.first, second)
                        is Double -> intent.putExtra(pair.first, second)
                        is Char -> intent.putExtra(pair.first, second)
                        is Short -> intent.putExtra(pair.first, second)
                        is Boolean -> intent.putExtra(pair.first, second)
                        is Serializable -> intent.putExtra(pair.first, second)
                        is Bundle -> intent.putExtra(pair.first, second)
                        is Parcelable -> intent.putExtra(pair.first, second)
                        is IntArray -> intent.putExtra(pair.first, second)
                        is LongArray -> intent.putExtra(pair.first, second)
                        is FloatArray -> intent.putExtra(pair.first, second)
                        is DoubleArray -> intent.putExtra(pair.first, second)
                        is CharArray -> intent.putExtra(pair.first, second)
                        is ShortArray -> intent.putExtra(pair.first, second)
                        is BooleanArray -> intent.putExtra(pair.first, second)
                        is Array<*> -> when {
                            // Arrays are accepted only with CharSequence, String or Parcelable
                            // elements and are stored as Serializable; any other array, or any
                            // unmatched type, throws.
                            second.isArrayOf<CharSequence>() -> intent.putExtra(pair.first, second as Serializable)
                            second.isArrayOf<String>() -> intent.putExtra(pair.first, second as Serializable)
                            second.isArrayOf<Parcelable>() -> intent.putExtra(pair.first, second as Serializable)
                            else -> throw Exception("Intent extra ${pair.first} has wrong type ${second.javaClass.name}")
                        }
                        else -> throw Exception("Intent extra ${pair.first} has wrong type ${second.javaClass.name}")
                    }
                }
                context.startActivity(intent)
            }
            this.recycleList.apply {
                addItemDecoration(MultiGapDecoration(15, true))
                adapter = buildAdapter

                // Three tiles per row.
                layoutManager = GridLayoutManager(iContext, 3)

                // Lets the RecyclerView skip re-measuring itself when the adapter's contents
                // change.
                setHasFixedSize(true)
            }
        }
    }

    private fun loadEffects() {
        // One item per enum entry, in declaration order, titled with that entry's title.
        val effects = EffectType.entries.map { EffectData(it.title, it) }
        buildAdapter.submitList(effects)
    }

    override fun onDestroy() {
        // Released before super.onDestroy so the adapter is cleaned up while the activity is still
        // intact.
        buildAdapter.release()

        super.onDestroy()
    }
}
