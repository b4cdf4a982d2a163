package com.mivorio.dev518376.app501100;

public final class BitFlags {
	// Tests bit 3 (value 8) of the given flags.
	public static boolean hasFlag(int flags) {
    	return (flags & 8) != 0;		
    }
}
