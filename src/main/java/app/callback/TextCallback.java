package app.callback;

/**
 * Listener for plain text results, or for a response body with its request's tag.
 */
public interface TextCallback {
	public void onText(String s);

	public void onTextResponse(String body, String tag);
}
