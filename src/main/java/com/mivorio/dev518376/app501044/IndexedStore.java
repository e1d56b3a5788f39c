/*
 * Reads and writes StoredItem values by integer index.
 */
package com.mivorio.dev518376.app501044;

public interface IndexedStore {
    StoredItem get(int index);
    void put(int index, StoredItem store);
}
