/*
 * Builds one A4 PDF from a list of image files, one image per page, turning each page to landscape
 * or portrait to match its image. The file goes under DOCAPP_ROOT/TEMP_ONLINE_PDF in external
 * storage, with a millisecond timestamp in its name. The new file is also stored in AppUtils'
 * photo, camera and crop fields. Only the map key the iterator yields first is processed, because
 * the loop returns after one pass.
 */
package app.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfPage;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PdfExporter {

	public static final String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String rootPath = externalStorage + "/DOCAPP_ROOT";
	public static final String tempPath = rootPath + "/TEMP_ONLINE_PDF";

	/**
	 * Returns true after writing the PDF, and false on IOException or DocumentException or for an
	 * empty map. An empty file list throws at get(0), and decodeFile returns null for an
	 * undecodable image, so those runtime exceptions reach the caller.
	 */
	public Boolean createPdf(HashMap<String, ArrayList<File>> paths) {

		try {

			for (final Iterator<String> iterator = paths.keySet().iterator(); iterator.hasNext(); ) {
				final String key = iterator.next();
				// Directory failures are only printed; if the temp folder is still missing,
				// createNewFile throws IOException and the method returns false.
				try {
					ensureDirectories();
				} catch (Exception e) {
					e.printStackTrace();
				}
				File file_pdf = null;
				final long timestamp = System.currentTimeMillis();
				// For example, timestamp 123456 gives TEMP_ONLINE_PDF/DOCAPP123456.pdf.
				final String pdfFileName = tempPath + "/DOCAPP" + timestamp + ".pdf";
				file_pdf = new File(pdfFileName);
				AppUtils.photoFile = file_pdf;
				AppUtils.cameraFile = file_pdf;
				AppUtils.cropFile = file_pdf;
				if (!file_pdf.exists()) {
					file_pdf.createNewFile();
				}
				// The first image is decoded here to fix the first page's orientation before
				// document.open; a width equal to the height counts as portrait.
				Bitmap bitmap = BitmapFactory.decodeFile(paths.get(key).get(0).getAbsolutePath());
				// step 1
				Document document = new Document(PageSize.A4);
				// step 2
				PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(file_pdf.getAbsoluteFile()));
				PdfPageSetter pageSetter = new PdfPageSetter();
				if (bitmap.getWidth() > bitmap.getHeight()) {
					pageSetter.pageSize = PdfPage.LANDSCAPE;
					document.setPageSize(PageSize.A4.rotate());
				} else {
					pageSetter.pageSize = PdfPage.PORTRAIT;
					document.setPageSize(PageSize.A4);
				}
				// Registered before open, so the writer raises its page events from the first page
				// onward.
				writer.setPageEvent(pageSetter);
				// step 3: we open the document
				document.open();

				for (int i = 0; i < paths.get(key).size(); i++) {
					Bitmap bmp = BitmapFactory.decodeFile(paths.get(key).get(i).getAbsolutePath());
					Log.e("Bitmap Width===", "" + bmp.getWidth());
					Log.e("Bitmap Height===", "" + bmp.getHeight());
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// JPEG quality 20 keeps the PDF small, while each bitmap is still decoded at
					// full size first.
					bmp.compress(Bitmap.CompressFormat.JPEG, 20, stream);
					byte[] byteArray = stream.toByteArray();

					Image image = Image.getInstance(byteArray);
					image.setAlignment(Image.MIDDLE);
					// A landscape image is fitted into a box of A4 height by width, 842 by 595
					// points, matching its rotated page; a portrait image uses 595 by 842.
					if (bmp.getWidth() > bmp.getHeight()) {
						image.scaleToFit(PageSize.A4.getHeight(), PageSize.A4.getWidth());
					} else {
						image.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
					}
					document.add(image);

					// Page size of the next image is set before the current page is closed
					if (i != paths.get(key).size() - 1) {
						bmp = BitmapFactory.decodeFile(paths.get(key).get(i + 1).getAbsolutePath());
						if (bmp.getWidth() > bmp.getHeight()) {
							pageSetter.pageSize = PdfPage.LANDSCAPE;
							document.setPageSize(PageSize.A4.rotate());
						} else {
							pageSetter.pageSize = PdfPage.PORTRAIT;
							document.setPageSize(PageSize.A4);
						}
					}

					document.newPage();
				}
				// Closing the document ends the PDF and closes the file stream given to PdfWriter.
				document.close();
				return true;
			}
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final DocumentException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Page event hook on the writer; createPdf sets pageSize next to each setPageSize call, so the
	 * two stay in step.
	 */
	public class PdfPageSetter extends PdfPageEventHelper {
		public PdfNumber pageSize = PdfPage.PORTRAIT;

		// The page's /Rotate entry comes from the rotation of the size set with setPageSize
		// (PageSize.A4.rotate() carries LANDSCAPE, A4 PORTRAIT), so nothing is added here.
		@Override
		public void onStartPage(PdfWriter writer, Document document) {
		}
	}

	/**
	 * Creates the root folder, then the temp folder, so createNewFile has a parent directory to
	 * write into.
	 */
	public final void ensureDirectories() {
		File file = new File(rootPath);
		if (!file.exists())
			file.mkdirs();
		file = new File(tempPath);
		if (!file.exists())
			file.mkdirs();
	}
}
