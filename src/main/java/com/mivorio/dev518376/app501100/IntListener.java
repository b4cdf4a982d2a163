package com.mivorio.dev518376.app501100;

/**
 * Told which item, by its position, was picked.
 */
public interface IntListener {
	void onSelected(int position);
}
