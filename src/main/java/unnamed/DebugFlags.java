package unnamed;

public final class DebugFlags {

	/** Release build: Preconditions.checkState only throws in a debug build. */
	public static boolean isDebugEnabled() {
		return false;
	}
}
