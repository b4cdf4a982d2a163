/*
 * Stores and retrieves IndexedItem values by integer index.
 */
package com.mivorio.dev518376.app501100;

public interface IndexedStore {
	void put(int index, IndexedItem value);
	
	IndexedItem get(int index);
}
