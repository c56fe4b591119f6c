/*
 * Reified helpers fetch the Box or a new QueryBuilder for an entity type from the shared store,
 * and the string extensions wrap QueryBuilder's equal, contains, startsWith and endsWith so that
 * callers get case-sensitive matching unless they pass another order.
 */
package com.zenmevel.objectbox

import io.objectbox.Box
import io.objectbox.Property
import io.objectbox.query.QueryBuilder

inline fun <reified T : Any> getBox(): Box<T> = ObjectBox.boxStore.boxFor(T::class.java)

inline fun <reified T : Any> getBoxQuery(): QueryBuilder<T> = getBox<T>().query()

fun <T> QueryBuilder<T>.equalString(
    property: Property<T>,
    value: String,
    order: QueryBuilder.StringOrder = QueryBuilder.StringOrder.CASE_SENSITIVE
): QueryBuilder<T> {
    return equal(property, value, order)
}

fun <T> QueryBuilder<T>.contains(
    property: Property<T>,
    value: String,
    order: QueryBuilder.StringOrder = QueryBuilder.StringOrder.CASE_SENSITIVE
): QueryBuilder<T> {
    // Kotlin prefers a member function over an extension with the same signature, so this calls
    // QueryBuilder's own contains and does not recurse.
    return contains(property, value, order)
}

fun <T> QueryBuilder<T>.startWith(
    property: Property<T>,
    value: String,
    order: QueryBuilder.StringOrder = QueryBuilder.StringOrder.CASE_SENSITIVE
): QueryBuilder<T> {
    return startsWith(property, value, order)
}

fun <T> QueryBuilder<T>.endWith(
    property: Property<T>,
    value: String,
    order: QueryBuilder.StringOrder = QueryBuilder.StringOrder.CASE_SENSITIVE
): QueryBuilder<T> {
    return endsWith(property, value, order)
}
