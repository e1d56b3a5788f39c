package com.mivorio.dev518376.app501044;

/**
 * A value kept in an IndexedStore.
 */
public interface StoredItem {
}
