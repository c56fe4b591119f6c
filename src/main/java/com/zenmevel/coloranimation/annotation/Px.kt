/*
 * Runtime-retained marker for value parameters and fields; it declares no members.
 */
package com.zenmevel.coloranimation.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD)
@MustBeDocumented
annotation class Px
