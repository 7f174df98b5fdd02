/*
 * Static checks that throw IllegalArgumentException, IllegalStateException or NullPointerException
 * on failure; checkState throws only while DebugFlags reports debug enabled.
 */
package unnamed;

public final class Preconditions {

	public static void checkArgument(boolean expression, Object errorMessage) {
		if (!expression) {
			throw new IllegalArgumentException(String.valueOf(errorMessage));
		}
	}

	public static void checkState(String errorMessage) {
		if (DebugFlags.isDebugEnabled()) {
			throw new IllegalStateException(errorMessage);
		}
	}

	public static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException("null reference");
		}
		return reference;
	}
}
