package c.t;

import android.os.Parcel;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public class b_2 extends a {
   public final Parcel e;
   public final int f;
   public final int g;
   public final String h;
   public final SparseIntArray d_4 = new SparseIntArray();
   public int i = -1;
   public int j = 0;
   public int k = -1;

   public b_2(Parcel parcel) {
      this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new c.e.a<String, Method>(), new c.e.a<String, Method>(), new c.e.a<String, Class>());
   }

   public b_2(Parcel parcel, int start, int end, String indent, c.e.a<String, Method> readMethods, c.e.a<String, Method> writeMethods, c.e.a<String, Class> classes) {
      super(readMethods, writeMethods, classes);
      this.e = parcel;
      this.f = start;
      this.g = end;
      this.j = start;
      this.h = indent;
   }

   @Override
   public void a() {
      if (this.i >= 0) {
         int openFieldPosition = this.d_4.get(this.i);
         int currentPosition = this.e.dataPosition();
         this.e.setDataPosition(openFieldPosition);
         this.e.writeInt(currentPosition - openFieldPosition);
         this.e.setDataPosition(currentPosition);
      }
   }

   @Override
   public a b() {
      Parcel clone = this.e;
      return new b_2(clone, clone.dataPosition(), this.j == this.f ? this.g : this.j, this.h + "  ", this.a_4, this.b, this.c);
   }

   @Override
   public void l(int field) {
      this.a();
      this.i = field;
      this.d_4.put(this.i, this.e.dataPosition());
      this.e.writeInt(0);
      this.e.writeInt(field);
   }

   @Override
   public boolean h(int id) {
      while(this.j < this.g) {
         if (this.k == id) {
            return true;
         }

         // field ids are compared as strings
         if (String.valueOf(this.k).compareTo(String.valueOf(id)) > 0) {
            return false;
         }

         this.e.setDataPosition(this.j);
         int fieldLen = this.e.readInt();
         this.k = this.e.readInt();
         this.j += fieldLen;
      }

      return this.k == id;
   }
}
