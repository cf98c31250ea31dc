package c.u.a;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.ViewGroup;

public abstract class a {
   public final DataSetObservable a_4 = new DataSetObservable();

   public abstract void a(ViewGroup container, int position, Object object);

   public abstract void b(ViewGroup container);

   public abstract int c();

   public abstract void d(Parcelable state, ClassLoader loader);

   public abstract void e(ViewGroup container);
}
