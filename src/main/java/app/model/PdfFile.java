/*
 * A PDF list entry that can be passed in a Parcel. Only fileName and url are written and read, so
 * id, catId and name come back null after unparcelling.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PdfFile implements Parcelable {
	public String fileName;
	public String url;
	public String id, catId, name;

	public PdfFile() {

	}

	/**
	 * Reads the strings in the same order writeToParcel writes them; changing one order without
	 * the other swaps the two values.
	 */
	public PdfFile(Parcel in) {

		this.fileName = in.readString();
		this.url = in.readString();
	}

	public static final Parcelable.Creator<PdfFile> CREATOR = new Parcelable.Creator<PdfFile>() {
		public PdfFile createFromParcel(Parcel in) {
			return new PdfFile(in);
		}

		public PdfFile[] newArray(int size) {
			return new PdfFile[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

		out.writeString(fileName);
		out.writeString(url);

	}

}
