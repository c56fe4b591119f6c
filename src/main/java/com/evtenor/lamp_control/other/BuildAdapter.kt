/*
 * Shows effect tiles in a RecyclerView grid. BUILD-scene effects that are not image, GIF, video or
 * text types get a live 16x16 preview animated on the lifecycle scope; every other tile shows a
 * static icon. Previews start when a holder attaches to the window and stop when it detaches, and
 * each job is kept in updateJobs under its adapter position. Detaching also destroys that item.
 * release stops all loops, cancels the jobs and destroys every item in the current list.
 */
package com.evtenor.lamp_control.other

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ItemEffectGridBinding
import com.evtenor.lamp_control.model.EffectData
import com.evtenor.lamp_control.model.SceneType
import com.zenmevel.ledeffects.model.EffectType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * onItemClick is optional; a tap does nothing when it is null or the holder has no adapter
 * position.
 */
class BuildAdapter(
    private val lifecycleScope: LifecycleCoroutineScope,
    private val onItemClick: ((effect: EffectData) -> Unit)? = null
) : ListAdapter<EffectData, BuildAdapter.ViewHolder>(EffectDiffCallback()) {

    /**
     * Preview jobs keyed by adapter position; startUpdate adds entries, and detach or release
     * removes them.
     */
    private val updateJobs = mutableMapOf<Int, Job>()
    /**
     * Stop flag read by every preview loop; once release sets it false, each loop exits at its
     * next check and nothing sets it back.
     */
    private var isRunning = true

    private class EffectDiffCallback : DiffUtil.ItemCallback<EffectData>() {
        /**
         * Items match by effect type, so DiffUtil treats two entries of the same type in one list
         * as the same item.
         */
        override fun areItemsTheSame(oldItem: EffectData, newItem: EffectData): Boolean {
            return oldItem.type == newItem.type
        }

        override fun areContentsTheSame(oldItem: EffectData, newItem: EffectData): Boolean {
            return oldItem == newItem
        }
    }

    inner class ViewHolder(val binding: ItemEffectGridBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                // The position is read when the click happens, not captured in bind, so it stays
                // current after the list changes.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick?.invoke(getItem(position))
                }
            }
        }

        fun bind(item: EffectData) {
            binding.itemTitle.text = item.title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemEffectGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Visuals are set on attach rather than in onBindViewHolder, which sets only the title, so
     * icons and previews follow window visibility.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
            startUpdate(it, holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let {
            stopUpdate(it)
        }
    }

    /**
     * Every branch sets both itemImg and itemEffect visibility, because a recycled holder may
     * still show the other view from a previous item.
     */
    private fun startUpdate(position: Int, holder: ViewHolder) {
        val effect = getItem(position)
        when (effect.scene) {
            SceneType.BUILD -> {
                val binding = holder.binding
                when (effect.type) {
                    EffectType.IMAGE -> {
                        binding.itemImg.visibility = View.VISIBLE
                        binding.itemEffect.visibility = View.INVISIBLE
                        binding.itemImg.setImageResource(R.drawable.ic_mode_image)
                    }

                    EffectType.GIF -> {
                        binding.itemImg.visibility = View.VISIBLE
                        binding.itemEffect.visibility = View.INVISIBLE
                        binding.itemImg.setImageResource(R.drawable.ic_mode_gif)
                    }

                    EffectType.VIDEO -> {
                        binding.itemImg.visibility = View.VISIBLE
                        binding.itemEffect.visibility = View.INVISIBLE
                        binding.itemImg.setImageResource(R.drawable.ic_mode_video)
                    }

                    EffectType.TEXT -> {
                        binding.itemImg.visibility = View.VISIBLE
                        binding.itemEffect.visibility = View.INVISIBLE
                        binding.itemImg.setImageResource(R.drawable.ic_mode_text)
                    }

                    else -> {
                        binding.itemImg.visibility = View.INVISIBLE
                        binding.itemEffect.visibility = View.VISIBLE
                        // Creates the effect at 16x16 with a 33 ms update interval; the loop below
                        // steps it and pushes its RGB output to itemEffect about every 33 ms.
                        effect.create(16, 16)
                        effect.effect?.setUpdateInterval(33)
                        // The job runs on the lifecycle scope, so it also ends when that lifecycle
                        // ends; a null effect.effect only skips drawing for that frame.
                        updateJobs[position] = lifecycleScope.launch {
                            while (isRunning) {
                                effect.effect?.let {
                                    it.update()
                                    val colors = it.getRGB()
                                    binding.itemEffect.updateColor(colors)
                                }
                                delay(33) // 控制30fps
                            }
                        }
                    }
                }
            }

            SceneType.PHOTO -> {
                val binding = holder.binding
                binding.itemImg.visibility = View.VISIBLE
                binding.itemEffect.visibility = View.INVISIBLE
                binding.itemImg.setImageResource(R.drawable.ic_mode_image)
            }

            SceneType.GIF -> {
                val binding = holder.binding
                binding.itemImg.visibility = View.VISIBLE
                binding.itemEffect.visibility = View.INVISIBLE
                binding.itemImg.setImageResource(R.drawable.ic_mode_gif)
            }

            SceneType.MP4 -> {
                val binding = holder.binding
                binding.itemImg.visibility = View.VISIBLE
                binding.itemEffect.visibility = View.INVISIBLE
                binding.itemImg.setImageResource(R.drawable.ic_mode_video)
            }

            SceneType.TEXT -> {
                val binding = holder.binding
                binding.itemImg.visibility = View.VISIBLE
                binding.itemEffect.visibility = View.INVISIBLE
                binding.itemImg.setImageResource(R.drawable.ic_mode_text)
            }
        }
    }

    /**
     * Cancels any stored loop and destroys the item's effect for every scene type, not only for
     * animated ones.
     */
    private fun stopUpdate(position: Int) {
        updateJobs.remove(position)?.cancel()
        val effect = getItem(position)
        effect.destroy()
    }

    /**
     * After this call no preview loop runs again, even if holders reattach, because isRunning
     * stays false.
     */
    fun release() {
        isRunning = false
        updateJobs.values.forEach { it.cancel() }
        updateJobs.clear()
        currentList.forEach { it.destroy() }
    }
}
