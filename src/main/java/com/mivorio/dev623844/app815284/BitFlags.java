package com.mivorio.dev623844.app815284;

public final class BitFlags {
	/** Returns true if the bit with value 8 is set in the flags. False otherwise */
	public static boolean isFlagSet(int flags) {
		return (flags & 8) != 0;
	}
}
