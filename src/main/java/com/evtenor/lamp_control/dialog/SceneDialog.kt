/*
 * Two bottom-sheet dialogs for setting up a lamp's channels. The first walks through channels CH1
 * to CHcount one at a time. For each, it offers as radio buttons only the colour labels (R, G, B,
 * W1–W4) not yet taken, then encodes the finished choice as byte codes 0–6 plus a joined label
 * string. The second takes such codes together with stored brightness values, builds one seek bar
 * per channel under a master seek bar, and returns the master value followed by each channel's
 * value. Each function builds its dialog, wires onShow and onDismiss, shows it and returns it;
 * every button is throttled to one accepted click per second.
 */
package com.evtenor.lamp_control.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.DialogChannelBrightBinding
import com.evtenor.lamp_control.databinding.DialogRgbwOrderBinding
import com.evtenor.lamp_control.databinding.ItemRgbwOrderBinding
import com.evtenor.lamp_control.model.OrderItem
import com.evtenor.lamp_control.other.updateBackground
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.getColorStateListEx
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common.view.FullyLinearLayoutManager
import com.zenmevel.common_ui.base.BottomDialog
import com.zenmevel.common_ui.view.BaseAdapter
import java.util.concurrent.TimeUnit

/**
 * 顺序配置弹窗
 */
fun Context.showOrderDialog(count: Int, onCheck: (Int) -> Unit = {}, onFinish: (ByteArray, String) -> Unit = { _, _ -> }, onShow: () -> Unit = {}, onDismiss: () -> Unit = {}) = object : BottomDialog(this) {

    // Index of the channel being labelled. Next raises it until channels.size - 1, and Back lowers
    // it only while it is above 0, so it stays inside the list.
    var currentIndex = 0
    val binding = DialogRgbwOrderBinding.inflate(layoutInflater)

    // One item per channel, named CH1..CHcount. The same objects are shown by the adapter and
    // mutated by the radio group, so changing an item and notifying the adapter is enough to
    // redraw it.
    val channels = ArrayList<OrderItem>().apply {
        for (i in 1..count) {
            this.add(OrderItem("CH$i"))
        }
    }

    override fun onCreateView(): ConstraintLayout {
        binding.apply {
            orderChannel.layoutManager = FullyLinearLayoutManager(this@showOrderDialog, RecyclerView.HORIZONTAL)
            // Each row shows its name and shows the marker only on the current channel. The swatch
            // comes from type: 0 uses updateBackground, 1–3 red/green/blue, and 4 is one shared
            // white resource for all of W1–W4.
            orderChannel.adapter = BaseAdapter(channels, { parent -> ItemRgbwOrderBinding.inflate(layoutInflater, parent, false) }, { holder, bean, index ->
                holder.binding.apply {
                    orderName.text = bean.name
                    orderIndex.visibility = if (index != currentIndex) View.INVISIBLE else View.VISIBLE
                    when (bean.type) {
                        0 -> orderView.updateBackground()
                        1 -> orderView.setBackgroundColor(Color.RED)
                        2 -> orderView.setBackgroundColor(Color.GREEN)
                        3 -> orderView.setBackgroundColor(Color.BLUE)
                        4 -> orderView.setBackgroundResource(ResConst.white_ligher)
                    }
                }
            })

            // Picking a button writes both the type (swatch colour) and the label (used for
            // encoding and for hiding used labels) into the current channel.
            orderGroup.setOnCheckedChangeListener { _, checkId ->
                if (checkId == -1) return@setOnCheckedChangeListener
                when (checkId) {
                    R.id.order_red -> {
                        channels[currentIndex].type = 1
                        channels[currentIndex].value = "R"
                    }
                    R.id.order_green -> {
                        channels[currentIndex].type = 2
                        channels[currentIndex].value = "G"
                    }
                    R.id.order_blue -> {
                        channels[currentIndex].type = 3
                        channels[currentIndex].value = "B"
                    }
                    R.id.order_w1 -> {
                        channels[currentIndex].type = 4
                        channels[currentIndex].value = "W1"
                    }
                    R.id.order_w2 -> {
                        channels[currentIndex].type = 4
                        channels[currentIndex].value = "W2"
                    }
                    R.id.order_w3 -> {
                        channels[currentIndex].type = 4
                        channels[currentIndex].value = "W3"
                    }
                    R.id.order_w4 -> {
                        channels[currentIndex].type = 4
                        channels[currentIndex].value = "W4"
                    }
                }
                // Next becomes usable only once the current channel has a label; updateGroup turns
                // it off again on each step.
                binding.orderNext.isEnabled = true
                // Only the current row changed, so only that row is rebound.
                binding.orderChannel.adapter?.notifyItemChanged(currentIndex)
            }

            // Builds the buttons and button states for channel 0 before any click.
            updateGroup()

            // Back clears the current channel and the previous one, so both labels become free
            // again. For example, at index 2 with CH1=R and CH2=G, Back clears CH3 and CH2 and
            // moves to index 1. G is offered again while R stays hidden. The full refresh is
            // needed because the marker moves between rows.
            orderBack.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                channels[currentIndex].type = 0
                channels[currentIndex].value = ""
                currentIndex -= 1
                channels[currentIndex].type = 0
                channels[currentIndex].value = ""
                binding.orderChannel.adapter?.notifyDataSetChanged()
                updateGroup()
                onCheck(currentIndex)
            }, { it.printStackTrace() })

            // On any channel but the last this advances; on the last, the same button finishes.
            orderNext.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                // The label buttons start unchecked, so Next is off again until a label is chosen
                // for the new channel.
                if (currentIndex < channels.size - 1) {
                    currentIndex += 1
                    binding.orderChannel.adapter?.notifyDataSetChanged()
                    updateGroup()
                    onCheck(currentIndex)
                } else {
                    // Label to code: R=0, G=1, B=2, W1..W4=3..6, anything else 0. With count 4 and
                    // choices G, R, W1, B this gives [1, 0, 3, 2].
                    val bytes = channels.map {
                        when (it.value) {
                            "R" -> 0
                            "G" -> 1
                            "B" -> 2
                            "W1" -> 3
                            "W2" -> 4
                            "W3" -> 5
                            "W4" -> 6
                            else -> 0
                        }.toByte()
                    }.toByteArray()
                    // Labels are joined with no separator, so the example above gives "GRW1B".
                    val order = channels.joinToString("") { it.value }
                    // The dialog is closed first, then the result is handed to the caller.
                    dismiss()
                    onFinish(bytes, order)
                }
            }, { it.printStackTrace() })

            // Close discards the choices without calling onFinish.
            orderClose.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                dismiss()
            }, { it.printStackTrace() })
        }
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    fun updateGroup() {
        // Back is only usable past the first channel, which keeps the decrement in Back from going
        // below 0.
        binding.orderBack.isEnabled = currentIndex > 0
        binding.orderNext.isEnabled = false
        // The button reads done on the last channel and next on the others.
        binding.orderNext.text = conditionIf(currentIndex == channels.size - 1, this@showOrderDialog.getString(R.string.wifi_align_done), this@showOrderDialog.getString(R.string.wifi_align_next))
        // The group is rebuilt from scratch each step, so no button is left checked. A label
        // appears only if no channel holds it and count is large enough: count 3 offers R, G and B
        // only, and after CH1=R the next step offers G and B.
        binding.orderGroup.removeAllViews()
        // The thresholds count > 0 … count > 6 tie the k-th label in R, G, B, W1..W4 order to
        // there being at least k channels.
        if (count > 0) {
            if (channels.none { it.value == "R" }) {
                val radioButton = LayoutInflater.from(this@showOrderDialog).inflate(R.layout.flex_rgbw_radio, binding.orderGroup, false) as RadioButton
                radioButton.text = "R"
                radioButton.id = R.id.order_red
                radioButton.buttonTintList = this@showOrderDialog.getColorStateListEx(R.color.rb_gram_btn_red_color)
                binding.orderGroup.addView(radioButton)
            }
        }
        if (count > 1) {
            if (channels.none { it.value == "G" }) {
                val radioButton = LayoutInflater.from(this@showOrderDialog).inflate(R.layout.flex_rgbw_radio, binding.orderGroup, false) as RadioButton
                radioButton.text = "G"
                radioButton.id = R.id.order_green
                radioButton.buttonTintList = this@showOrderDialog.getColorStateListEx(R.color.rb_gram_btn_green_color)
                binding.orderGroup.addView(radioButton)
            }
        }
        if (count > 2) {
            if (channels.none { it.value == "B" }) {
                val radioButton = LayoutInflater.from(this@showOrderDialog).inflate(R.layout.flex_rgbw_radio, binding.orderGroup, false) as RadioButton
                radioButton.text = "B"
                radioButton.id = R.id.order_blue
                radioButton.buttonTintList = this@showOrderDialog.getColorStateListEx(R.color.rb_gram_btn_blue_color)
                binding.orderGroup.addView(radioButton)
            }
        }
        if (count > 3) {
            if (channels.none { it.value == "W1" }) {
                val radioButton = LayoutInflater.from(this@showOrderDialog).inflate(R.layout.flex_rgbw_radio, binding.orderGroup, false) as RadioButton
                radioButton.text = "W1"
                radioButton.id = R.id.order_w1
                radioButton.buttonTintList = this@showOrderDialog.getColorStateListEx(R.color.rb_gram_btn_white_color)
                binding.orderGroup.addView(radioButton)
            }
        }
        if (count > 4) {
            if (channels.none { it.value == "W2" }) {
                val radioButton = LayoutInflater.from(this@showOrderDialog).inflate(R.layout.flex_rgbw_radio, binding.orderGroup, false) as RadioButton
                radioButton.text = "W2"
                radioButton.id = R.id.order_w2
                radioButton.buttonTintList = this@showOrderDialog.getColorStateListEx(R.color.rb_gram_btn_white_color)
                binding.orderGroup.addView(radioButton)
            }
        }
        if (count > 5) {
            if (channels.none { it.value == "W3" }) {
                val radioButton = LayoutInflater.from(this@showOrderDialog).inflate(R.layout.flex_rgbw_radio, binding.orderGroup, false) as RadioButton
                radioButton.text = "W3"
                radioButton.id = R.id.order_w3
                radioButton.buttonTintList = this@showOrderDialog.getColorStateListEx(R.color.rb_gram_btn_white_color)
                binding.orderGroup.addView(radioButton)
            }
        }
        if (count > 6) {
            if (channels.none { it.value == "W4" }) {
                val radioButton = LayoutInflater.from(this@showOrderDialog).inflate(R.layout.flex_rgbw_radio, binding.orderGroup, false) as RadioButton
                radioButton.text = "W4"
                radioButton.id = R.id.order_w4
                radioButton.buttonTintList = this@showOrderDialog.getColorStateListEx(R.color.rb_gram_btn_white_color)
                binding.orderGroup.addView(radioButton)
            }
        }
    }

}.apply {
    // Listeners are attached before show(), so onShow fires for this showing.
    setOnShowListener { onShow.invoke() }
    setOnDismissListener { onDismiss.invoke() }
    show()
}

/**
 * 通道亮度配置弹窗
 */
fun Context.showChannelDialog(count: Int, orders: IntArray, brights: IntArray, onShow: () -> Unit = {}, onDismiss: () -> Unit = {}, onFinish: (ByteArray) -> Unit = {}) = object : BottomDialog(this) {

    // The channel items live only inside this method; the Ok handler and seek listeners capture
    // them.
    override fun onCreateView(): ConstraintLayout {
        val binding = DialogChannelBrightBinding.inflate(layoutInflater)
        // Takes the first count order codes, which must be at least count long, and maps them back
        // to label and colour, the reverse of the encoding above. Channel i reads its value from
        // brights[i + 1] because brights[0] is the master value, so brights needs count + 1
        // entries.
        val channels = orders.copyOfRange(0, count).mapIndexed { index, orderType ->
            OrderItem(name = "", extraInt = brights[index + 1]).apply {
                when (orderType) {
                    0 -> {
                        name = "R"
                        type = 1
                    }
                    1 -> {
                        name = "G"
                        type = 2
                    }
                    2 -> {
                        name = "B"
                        type = 3
                    }
                    3 -> {
                        name = "W1"
                        type = 4
                    }
                    4 -> {
                        name = "W2"
                        type = 4
                    }
                    5 -> {
                        name = "W3"
                        type = 4
                    }
                    6 -> {
                        name = "W4"
                        type = 4
                    }
                }
            }
        }

        binding.apply {
            // The master seek bar and its hint start from brights[0] and stay in step as it moves.
            channelHint.text = brights[0].toString()
            channelSeek.progress = brights[0]
            channelSeek.onSeekBarChangeListener {
                onProgressChanged { _, p, _ ->
                    binding.channelHint.text = p.toString()
                }
            }
            // One row per channel. Its seek bar writes into that channel's extraInt, which is what
            // Ok later reads.
            channels.forEach { channel ->
                val itemView = LayoutInflater.from(this@showChannelDialog).inflate(R.layout.layout_channel_seek, channelLl, false)
                ViewCompat.requireViewById<TextView>(itemView, R.id.channel_name).text = channel.name
                ViewCompat.requireViewById<FrameLayout>(itemView, R.id.channel_view).apply {
                    when (channel.type) {
                        0 -> updateBackground()
                        1 -> setBackgroundColor(Color.RED)
                        2 -> setBackgroundColor(Color.GREEN)
                        3 -> setBackgroundColor(Color.BLUE)
                        4 -> setBackgroundResource(ResConst.white_ligher)
                    }
                }
                // Inside this apply the receiver is the hint TextView, so text in the nested
                // listener updates this row's hint, not the seek bar.
                ViewCompat.requireViewById<TextView>(itemView, R.id.channel_hint).apply {
                    text = channel.extraInt.toString()
                    ViewCompat.requireViewById<SeekBar>(itemView, R.id.channel_seek).apply {
                        progress = channel.extraInt
                        onSeekBarChangeListener {
                            onProgressChanged { _, p, _ ->
                                channel.extraInt = p
                                text = p.toString()
                            }
                        }
                    }
                }
                channelLl.addView(itemView)
            }

            channelOk.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                // Progress is narrowed to a signed byte. A value above 127 keeps its low 8 bits
                // and reads as negative, e.g. 200 becomes -56 (0xC8).
                val deviceFlag = channelSeek.progress.toByte()
                val orderBrights = channels.map { it.extraInt.toByte() }.toByteArray()
                dismiss()
                // The result has count + 1 bytes, master first; a master of 80 with channels 10
                // and 20 gives [80, 10, 20].
                onFinish(byteArrayOf(deviceFlag) + orderBrights)
            }, { it.printStackTrace() })

            // Close drops any seek-bar changes without calling onFinish.
            channelClose.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                dismiss()
            }, { it.printStackTrace() })

        }
        return binding.root
    }

}.apply {
    // Same wiring as the order dialog: callbacks are attached, then the dialog is shown and
    // returned.
    setOnShowListener { onShow.invoke() }
    setOnDismissListener { onDismiss.invoke() }
    show()
}
