/*
 * Keeps one process-wide stack of soft references to activities, so callers can find the top
 * activity, check whether a class is open, and finish activities one at a time, by class or all
 * together. The stack lives in the companion object, so every ActivityStack sees the same entries,
 * and screenManager creates one instance on first access. Callers push each activity as it opens,
 * and the pop methods finish activities and drop their entries. The bulk pops walk indices from
 * top to bottom, so removing an entry never shifts a position not yet visited. Entries whose
 * activity has been collected are skipped by the bulk pops and stay in the stack.
 */
package com.zenmevel.common.helper

import android.app.Activity

import java.lang.ref.SoftReference
import java.util.Stack

/**
 * Activity读写栈
 */
class ActivityStack private constructor() {

    companion object {
        /**
         * Soft references let the collector reclaim an activity under memory pressure, and get()
         * then returns null, which every reader checks.
         */
        private val mActivityStack = Stack<SoftReference<Activity>>()
        private var instance: ActivityStack? = null

        @JvmStatic
        val screenManager: ActivityStack
            get() {
                return instance ?: ActivityStack().also { instance = it }
            }
    }

    //从栈里弹出一个Activity
    fun popActivity() {
        if (mActivityStack.isNotEmpty()) {
            // The entry is removed even when its referent is gone, and finish runs only if the
            // activity is still reachable.
            val activity = mActivityStack.pop().get()
            activity?.finish()
        }
    }

    /**
     * Finishes the activity unless it is already destroyed, then removes its entry. The caller
     * must pass the index where it read that activity.
     */
    private fun popActivity(index: Int, activity: Activity) {
        if (!activity.isDestroyed) {
            activity.finish()
        }
        mActivityStack.removeAt(index)
    }

    //获取当前的Activity（管理器中堆栈的最后一个压入的）
    fun currentActivity(): Activity? {
        // This can still be null when the top entry's activity has been collected.
        return if (mActivityStack.isEmpty()) {
            null
        } else mActivityStack.lastElement().get()
    }

    /**
     * 压入一个Activity到栈中
     */
    fun pushActivity(activity: Activity) {
        mActivityStack.addElement(SoftReference(activity))
    }

    /**
     * 检查Activity栈中是否包含某个Activity
     */
    fun isContainsActivity(cls: Class<*>): Boolean {
        if (mActivityStack.isEmpty()) {
            return false
        }

        for (reference in mActivityStack) {
            val activity = reference.get()
            // A cleared reference gives a null class, which never equals cls, so it counts as
            // absent, and destroyed instances are ignored too.
            if (activity?.javaClass == cls && !activity.isDestroyed) {
                return true
            }
        }

        return false
    }

    /**
     * 弹出某个Activity
     */
    private fun popOneActivity(cls: Class<*>) {
        if (mActivityStack.isEmpty()) {
            return
        }
        loop@ for (reference in mActivityStack) {
            val activity = reference.get()
            if (activity?.javaClass == cls) {
                // The outer loop only detects a match, and this reverse pass then finishes every
                // live instance. For example, [A, B, A] with cls A removes index 2, then 0,
                // leaving [B].
                for (i in mActivityStack.indices.reversed()) {
                    val tmp = mActivityStack[i].get()
                    if (tmp != null && tmp.javaClass == cls) {
                        popActivity(i, tmp)
                    }
                }
                // The stack was just modified, so outer iteration must stop here.
                break@loop
            }
        }
    }

    /**
     * 弹出栈中除指定Activity外的所有Activity
     */
    fun popAllActivityExceptOne(cls: Class<*>) {
        if (mActivityStack.isNotEmpty()) {
            for (i in mActivityStack.indices.reversed()) {
                val activity = mActivityStack[i].get()
                // With [A, B, C] and cls B, the pass removes C at index 2, then A at index 0,
                // leaving [B].
                if (activity != null && activity.javaClass != cls) {
                    popActivity(i, activity)
                }
            }
        }
    }

    /**
     * 弹出栈中除指定Activity外的所有Activity
     */
    fun popAllActivityExcept(vararg clss: Class<*>) {
        if (mActivityStack.isNotEmpty()) {
            for (i in mActivityStack.indices.reversed()) {
                val activity = mActivityStack[i].get()
                // With an empty clss, every live activity is popped.
                if (activity != null && !clss.contains(activity.javaClass)) {
                    popActivity(i, activity)
                }
            }
        }
    }

    /**
     * 弹出栈中所有的指定的Activity
     */
    fun popActivities(vararg clss: Class<*>) {
        clss.forEach { popOneActivity(it) }
    }

    /**
     * 弹出栈中所有的Activity
     */
    fun popAllActivitys() {
        if (mActivityStack.isNotEmpty()) {
            for (i in mActivityStack.indices.reversed()) {
                val activity = mActivityStack[i].get()
                if (activity != null) {
                    popActivity(i, activity)
                }
            }
        }
    }
}
