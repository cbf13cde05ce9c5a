/*
 * Null-tolerant helpers that treat a null collection like an empty one. `isEmpty` and
 * `isNullOrEmpty` give the same result. `toSet` lacks `@JvmStatic`, so Java callers reach it
 * through `INSTANCE`.
 */
package com.dortefen.house.unify.utils

object CollectionUtils {

    @JvmStatic
    fun <E> isEmpty(collection: Collection<E>?): Boolean {
        return collection == null || collection.isEmpty()
    }

    @JvmStatic
    fun <E> isNullOrEmpty(collection: Collection<E>?): Boolean {
        return collection == null || collection.isEmpty()
    }


    @JvmStatic
    fun <E> isNotEmpty(collection: Collection<E>?): Boolean {
        return !isEmpty(collection)
    }

    @JvmStatic
    fun <E> removeNull(collection: Collection<E?>?): Collection<E> {
        // Returns a new list without null elements; a null input gives an empty list.
        return (collection ?: emptyList()).filterNotNull()
    }

    @JvmStatic
    fun <E> joinToString(collection: Collection<E>?, separator: String): String {
        // A null collection gives an empty string; the empty prefix and postfix add nothing around
        // the joined items.
        return collection?.joinToString(separator = separator, prefix = "", postfix = "") ?: ""
    }

    fun <E> toSet(collection: Collection<E>?): Set<E> {
        return collection?.toSet() ?: emptySet()
    }

}
