/*
 * Callback that hands a block of raw bytes to its implementer.
 */
package app.callback;

public interface BytesCallback {
	public void onBytes(byte[] b);
}
