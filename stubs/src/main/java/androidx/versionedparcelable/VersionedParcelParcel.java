package androidx.versionedparcelable;

import android.os.Parcel;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/** Stand-in piece of androidx.versionedparcelable.VersionedParcelParcel (androidx is not served here): a VersionedParcel over an android.os.Parcel. */
public class VersionedParcelParcel extends VersionedParcel {
   /**
    * These fields are public in this stub; androidx keeps them private to the class.
    */
   public final Parcel mParcel;
   public final int mOffset;
   public final int mEnd;
   public final String mPrefix;
   public final SparseIntArray mPositionLookup = new SparseIntArray();
   public int mCurrentField = -1;
   public int mNextRead = 0;
   public int mFieldId = -1;

   public VersionedParcelParcel(Parcel parcel) {
      this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
   }

   public VersionedParcelParcel(Parcel parcel, int start, int end, String indent, ArrayMap<String, Method> readMethods, ArrayMap<String, Method> writeMethods, ArrayMap<String, Class> classes) {
      super(readMethods, writeMethods, classes);
      this.mParcel = parcel;
      this.mOffset = start;
      this.mEnd = end;
      this.mNextRead = start;
      this.mPrefix = indent;
   }

   @Override
   public void closeField() {
      if (this.mCurrentField >= 0) {
         int openFieldPosition = this.mPositionLookup.get(this.mCurrentField);
         int currentPosition = this.mParcel.dataPosition();
         this.mParcel.setDataPosition(openFieldPosition);
         this.mParcel.writeInt(currentPosition - openFieldPosition);
         this.mParcel.setDataPosition(currentPosition);
      }
   }

   @Override
   public VersionedParcel createSubParcel() {
      Parcel clone = this.mParcel;
      return new VersionedParcelParcel(clone, clone.dataPosition(), this.mNextRead == this.mOffset ? this.mEnd : this.mNextRead, this.mPrefix + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
   }

   @Override
   public void setOutputField(int field) {
      this.closeField();
      this.mCurrentField = field;
      this.mPositionLookup.put(this.mCurrentField, this.mParcel.dataPosition());
      this.mParcel.writeInt(0);
      this.mParcel.writeInt(field);
   }

   @Override
   public boolean readField(int id) {
      while(this.mNextRead < this.mEnd) {
         if (this.mFieldId == id) {
            return true;
         }

         // field ids are compared as strings
         if (String.valueOf(this.mFieldId).compareTo(String.valueOf(id)) > 0) {
            return false;
         }

         this.mParcel.setDataPosition(this.mNextRead);
         int fieldLen = this.mParcel.readInt();
         this.mFieldId = this.mParcel.readInt();
         this.mNextRead += fieldLen;
      }

      return this.mFieldId == id;
   }
}
