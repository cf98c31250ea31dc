/*
 * Contract a PDF list row calls when tapped, passing both names.
 */
package app.claim.touch;

/**
 * Told which PDF row was tapped: its display name and its full path.
 */
public interface DocumentActionListener {
    public void onPdfSelected(String entry, String pdfPath);
}
