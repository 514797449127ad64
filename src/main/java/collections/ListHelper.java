/*
 * Builds a list from an array through kotlin-stdlib's listOf.
 */
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListHelper {
    public static List<Object> listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
