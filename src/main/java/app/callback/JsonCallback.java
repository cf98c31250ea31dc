package app.callback;

import org.json.JSONArray;

/**
 * Listener for JSON results: a status message, the data array, or an error message.
 */
public interface JsonCallback {
	public void onStatusMessage(String message, String tag);

	public void onArrayReady(JSONArray data, String tag);

	public void onMessage(String message);
	
}
