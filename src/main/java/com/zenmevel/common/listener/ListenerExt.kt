/*
 * Builder-style helpers for four widget listeners. Each creates a new listener object, applies the
 * caller's lambda to it, then attaches it to the widget.
 */
package com.zenmevel.common.listener

import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * 功能描述: 监听的扩展
 */
// TextView输入框的变化监听
inline fun TextView.addChangedListener(listener: _TextWatcher.() -> Unit) {
    _TextWatcher().also {
        listener.invoke(it)
        // The lambda runs before attachment, so its handlers are in place before any event can
        // arrive.
        addTextChangedListener(it)
    }
}

// RecyclerView的滑动监听
inline fun RecyclerView.addScrollListener(listener: _OnScrollListener.() -> Unit) {
    _OnScrollListener().also {
        listener.invoke(it)
        addOnScrollListener(it)
    }
}

// SeekBar的滑动监听
inline fun SeekBar.onSeekBarChangeListener(listener: _OnSeekBarChangeListener.() -> Unit) {
    _OnSeekBarChangeListener().also {
        listener.invoke(it)
        // Unlike the add and register calls used for the other widgets, this replaces any earlier
        // SeekBar listener.
        setOnSeekBarChangeListener(it)
    }
}

// ViewPager2的滑动监听
inline fun ViewPager2.addPageChangeCallback(listener: _OnPageChangeCallback.() -> Unit) {
    _OnPageChangeCallback().also {
        listener.invoke(it)
        registerOnPageChangeCallback(it)
    }
}
