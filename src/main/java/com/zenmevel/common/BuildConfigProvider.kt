/*
 * Resolves the app's package name and Context, falling back to reflective calls on
 * android.app.ActivityThread when ContextManager has no context. It then reads public static
 * fields from the app's BuildConfig class by reflection. getBuildConfigValue relies on
 * packageName, which relies on context, and every failure path prints the stack trace and yields
 * null.
 */
package com.zenmevel.common

import android.app.Application
import android.content.Context

import com.zenmevel.common.manager.ContextManager

object BuildConfigProvider {

    val packageName: String?
        get() {
            var currentPackageName: String? = null
            // The Context path wins, and reflection runs only when no package name can be taken
            // from a context.
            val prettyPackageName = context?.packageName
            if (prettyPackageName != null) {
                return prettyPackageName
            }
            try {
                currentPackageName = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentPackageName")
                    .invoke(null) as String
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return currentPackageName
        }

    val context: Context?
        get() {
            // ContextManager's context is preferred; otherwise the current ActivityThread's
            // Application is fetched by reflection, and any failure, including a failed cast,
            // gives null.
            return ContextManager.instance
                .appContext
                ?: try {
                    (Class.forName("android.app.ActivityThread").getDeclaredMethod("currentActivityThread")
                        .invoke(null)
                        .let { activityThread ->
                            Class.forName("android.app.ActivityThread")
                                .getDeclaredMethod("getApplication")
                                .invoke(activityThread)
                        } as Application).applicationContext
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
        }

    fun getBuildConfigValue(fieldName: String): Any? = try {
        // Reads the static field with get(null); getField finds only public fields, and a missing
        // class or field lands in the catch and returns null.
        Class.forName("${packageName}.BuildConfig")
            .getField(fieldName)[null]
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }

}
