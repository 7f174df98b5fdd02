package unnamed;

/** Holds the touch session that has captured the pointer, as SwipeDismissHandler captures and releases it. */
public class TouchRegistry {

	private static final TouchRegistry session = new TouchRegistry();

	private TouchSession captured;

	public static TouchRegistry getSession() {
		return session;
	}

	public synchronized void capture(TouchSession touchSession) {
		captured = touchSession;
	}

	public synchronized void release(TouchSession touchSession) {
		if (captured == touchSession) {
			captured = null;
		}
	}

	public interface TouchSession {
	}
}
