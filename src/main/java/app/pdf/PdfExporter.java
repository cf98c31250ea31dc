package app.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import d.c.b.f0;
import d.c.b.q;
import d.c.b.w0.d3;
import d.c.b.w0.i2;
import d.c.b.w0.k2;
import d.c.b.w0.r1;
import d.c.b.w0.t1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds a PDF from image files, one page per image, inside DOCAPP_ROOT/TEMP_ONLINE_PDF.
 */
public class PdfExporter {

	public static final String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String rootPath = externalStorage + "/DOCAPP_ROOT";
	public static final String tempPath = rootPath + "/TEMP_ONLINE_PDF";

	/**
	 * The return inside the loop means only the first key's images become a PDF. An empty map, or
	 * an IO or document error, gives false.
	 */
	public Boolean createPdf(HashMap<String, ArrayList<File>> paths) {

		try {

			for (final Iterator<String> iterator = paths.keySet().iterator(); iterator.hasNext(); ) {
				final String key = iterator.next();
				try {
					ensureDirectories();
				} catch (Exception e) {
					e.printStackTrace();
				}
				File file_pdf = null;
				// The millisecond timestamp keeps file names apart unless two calls land in the
				// same millisecond.
				final long timestamp = System.currentTimeMillis();
				final String pdfFileName = tempPath + "/DOCAPP" + timestamp + ".pdf";
				file_pdf = new File(pdfFileName);
				// After this, all three shared AppUtils file fields point at this PDF.
				AppUtils.photoFile = file_pdf;
				AppUtils.cameraFile = file_pdf;
				AppUtils.cropFile = file_pdf;
				if (!file_pdf.exists()) {
					file_pdf.createNewFile();
				}
				// Only the first image decides the size of the first page. The list must be
				// non-empty or get(0) throws.
				Bitmap bitmap = BitmapFactory.decodeFile(paths.get(key).get(0).getAbsolutePath());
				// step 1
				d.c.b.j document = new d.c.b.j(f0.a);
				// step 2
				d3 writer = d3.F(document, new FileOutputStream(file_pdf.getAbsoluteFile()));
				PdfPageSetter pageSetter = new PdfPageSetter();
				// The size has to be chosen before the document is opened, because the first page
				// is created at open time.
				if (bitmap.getWidth() > bitmap.getHeight()) {
					pageSetter.pageSize = i2.m;
					document.c(f0.a.y());
				} else {
					pageSetter.pageSize = i2.l;
					document.c(f0.a);
				}
				writer.P(pageSetter);
				// step 3: we open the document
				document.f();

				for (int i = 0; i < paths.get(key).size(); i++) {
					Bitmap bmp = BitmapFactory.decodeFile(paths.get(key).get(i).getAbsolutePath());
					Log.e("Bitmap Width===", "" + bmp.getWidth());
					Log.e("Bitmap Height===", "" + bmp.getHeight());
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// JPEG quality 20 on the 0 to 100 scale keeps the PDF small at a visible cost
					// in detail.
					bmp.compress(Bitmap.CompressFormat.JPEG, 20, stream);
					byte[] byteArray = stream.toByteArray();

					q image = q.J(byteArray);
					image.y = 1;
					if (bmp.getWidth() > bmp.getHeight()) {
						image.R(f0.a.s(), f0.a.v());
					} else {
						image.R(f0.a.v(), f0.a.s());
					}
					document.d(image);

					// Page size of the next image is set before the current page is closed
					if (i != paths.get(key).size() - 1) {
						// This decode only reads the next image's shape; the next pass decodes the
						// file again.
						bmp = BitmapFactory.decodeFile(paths.get(key).get(i + 1).getAbsolutePath());
						if (bmp.getWidth() > bmp.getHeight()) {
							pageSetter.pageSize = i2.m;
							document.c(f0.a.y());
						} else {
							pageSetter.pageSize = i2.l;
							document.c(f0.a);
						}
					}

					document.k();
				}
				document.close();
				return true;
			}
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final d.c.b.k e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Holds the size applied in its callback. createPdf changes it before each new page starts.
	 */
	public class PdfPageSetter extends k2 {
		public t1 pageSize = i2.l;

		@Override
		public void c(d3 writer, d.c.b.j document) {
			writer.o_2.y(r1.L4, pageSize);
		}
	}

	/**
	 * Existing folders are left alone, and mkdirs results are not checked.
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
