package androidx.viewpager.widget;

import android.database.DataSetObservable;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for androidx.viewpager.widget.PagerAdapter (androidx is not served here): the pages a ViewPager shows. */
public abstract class PagerAdapter {
   public final DataSetObservable mObservable = new DataSetObservable();

   /**
    * In androidx only getCount and isViewFromObject are abstract; these others there have default
    * bodies.
    */
   public abstract void destroyItem(ViewGroup container, int position, Object object);

   public abstract void finishUpdate(ViewGroup container);

   public abstract int getCount();

   public abstract void restoreState(Parcelable state, ClassLoader loader);

   public abstract void startUpdate(ViewGroup container);

   public abstract Object instantiateItem(ViewGroup container, int position);

   public abstract boolean isViewFromObject(View view, Object object);

   public void setPrimaryItem(ViewGroup container, int position, Object object) {
   }
}
