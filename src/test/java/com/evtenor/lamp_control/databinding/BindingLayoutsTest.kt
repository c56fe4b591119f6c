/*
 * Finds every ViewBinding class by listing the binding package's class folders. Each one is
 * inflated through reflection into a themed FrameLayout, then its root is measured and laid out.
 * Every failure is collected, so one run reports all of them.
 */
package com.evtenor.lamp_control.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.evtenor.lamp_control.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

/**
 * Every binding class inflates its own layout through its own inflate(), as the screens, dialogs and
 * list rows do: a layout that lacks a bound view, holds it as another view class, has another root
 * type or cannot be measured fails here, named with the binding.
 */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    private fun bindingClasses(): List<Class<*>> {
        // The listing below treats each resource URL for this package as a folder on disk; list()
        // gives only its direct entries.
        val pkg = BindingLayoutsTest::class.java.`package`!!.name
        // the package stands in the main and the test class folders: take the binding classes of both
        val names = javaClass.classLoader!!.getResources(pkg.replace('.', '/')).toList()
            .flatMap { File(it.toURI()).list()!!.toList() }
        // distinct drops a name found in both folders, and sorting keeps the failure order stable.
        // The ViewBinding filter excludes classes whose name merely ends in Binding.
        return names.filter { it.endsWith("Binding.class") }.distinct().sorted()
            .map { Class.forName("$pkg.${it.removeSuffix(".class")}") }
            .filter { ViewBinding::class.java.isAssignableFrom(it) }
    }

    @Test
    fun everyBindingInflatesItsLayout() {
        // A FragmentActivity's inflater, so activity_main's NavHostFragment tag inflates as in the app,
        // under the app theme, so the Material and AppCompat views find their attributes.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val context = ContextThemeWrapper(activity, R.style.AppTheme)
        val inflater = activity.layoutInflater.cloneInContext(context)
        // A parent lets inflate with attach false give the root the layout params of a
        // FrameLayout.
        val parent = FrameLayout(context)

        val classes = bindingClasses()
        val failures = mutableListOf<String>()
        for (cls in classes) {
            try {
                // The three-argument inflate takes (inflater, parent, attachToParent).
                val three = cls.methods.firstOrNull {
                    it.name == "inflate" && Modifier.isStatic(it.modifiers) && it.parameterTypes.size == 3
                }
                // a <merge> root has only inflate(inflater, parent), which attaches to the parent
                val binding = if (three != null) three.invoke(null, inflater, parent, false)
                else cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                    .invoke(null, inflater, parent)
                val root = (binding as ViewBinding).root
                // Width exactly 1080 px and height at most 1920 px, so match_parent and
                // wrap_content both get a bound.
                root.measure(
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST)
                )
                root.layout(0, 0, root.measuredWidth, root.measuredHeight)
                // Clears what the <merge> variant attached, so the next binding starts with an
                // empty parent.
                parent.removeAllViews()
            } catch (e: Exception) {
                // the innermost cause names the view or attribute at fault
                var cause: Throwable = e
                while (cause.cause != null) cause = cause.cause!!
                // Reflection wraps the failure in InvocationTargetException; its targetException
                // is the error the inflate threw.
                failures += "${cls.simpleName}: ${(e as? InvocationTargetException)?.targetException ?: e} <- $cause"
            }
        }
        // Reports every failing binding at once, one per line. The fixed class count checked next
        // makes a scan that finds fewer classes fail instead of pass.
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
        // the 181 bindings of the first commit and ActivityControlTsBinding
        assertEquals(182, classes.size)
    }
}
