/*
 * Marks dp-valued parameters or fields, kept at runtime.
 */
package com.zenmevel.colorpalette

@MustBeDocumented
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@Retention(value = AnnotationRetention.RUNTIME)
internal annotation class Dp
