package com.mivorio.dev518376.app501100;

/**
 * A value kept by an IndexedStore.
 */
public interface IndexedItem {
}
