/*
 * Creates a ViewBinding by reflection from a type argument found in the owner's class hierarchy.
 * It calls the binding class's static inflate(LayoutInflater) or bind(View), which are looked up
 * by name at runtime.
 */
package com.zenmevel.common_ui.bindingview

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * 通过页面类的泛型参数创建 ViewBinding, 如 MainActivity : BaseVBActivity<ActivityMainBinding>
 */
object ViewBindingExt {

    fun <VB : ViewBinding> inflateWithGeneric(genericOwner: Any, inflater: LayoutInflater): VB =
        invoke(genericOwner, "inflate", LayoutInflater::class.java, inflater)

    fun <VB : ViewBinding> bindWithGeneric(genericOwner: Any, view: View): VB =
        invoke(genericOwner, "bind", View::class.java, view)

    /**
     * 沿父类向上找到第一个 ViewBinding 类型的泛型参数, 调用它的静态方法
     */
    @Suppress("UNCHECKED_CAST")
    private fun <VB : ViewBinding> invoke(genericOwner: Any, method: String, argType: Class<*>, arg: Any): VB {
        var clazz: Class<*>? = genericOwner.javaClass
        // Type-variable arguments, as in an intermediate base declared with <VB>, are not Class
        // objects, so filterIsInstance drops them and the search moves on to the next superclass.
        while (clazz != null) {
            (clazz.genericSuperclass as? ParameterizedType)?.actualTypeArguments
                ?.filterIsInstance<Class<*>>()
                ?.firstOrNull { ViewBinding::class.java.isAssignableFrom(it) }
                ?.let { return it.getMethod(method, argType).invoke(null, arg) as VB }
            clazz = clazz.superclass
        }
        // Reached when no class up the chain carries a ViewBinding class argument, for example
        // when the owner is not generic at all.
        throw IllegalArgumentException("No ViewBinding type argument on ${genericOwner.javaClass}")
    }

}
