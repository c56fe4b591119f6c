/*
 * Typed readers by list position; a wrong type throws ClassCastException.
 */
package com.zenmevel.ledeffects.property

fun List<Property<*>>.getFloat(index: Int) = this[index].optValue() as Float

fun List<Property<*>>.getInt(index: Int) = this[index].optValue() as Int

fun List<Property<*>>.getBoolean(index: Int) = this[index].optValue() as Boolean
