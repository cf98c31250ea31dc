package app.callback;

/**
 * Generic event hook that carries an int code and two untyped payloads.
 */
public interface ObjectCallback {
	public void onEvent(int i, Object o, Object o2);
}
