/*
 * Marks Int fields and parameters whose values are in dp, retained at runtime.
 */
package com.zenmevel.colorpicker

@MustBeDocumented
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Dp
