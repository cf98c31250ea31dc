/*
 * Applies window insets to the pager itself and, unless that consumes them, dispatches them to
 * each child page, returning per side the smallest system-window inset any page left.
 */
package androidx.viewpager.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** ViewPager's own insets listener (androidx.viewpager.widget.ViewPager's inner OnApplyWindowInsetsListener): hands the insets to every page. */
public class ViewPagerInsetsListener implements OnApplyWindowInsetsListener {
   public final ViewPager mViewPager;
   public final Rect mTempRect;

   public ViewPagerInsetsListener(ViewPager pager) {
      this.mViewPager = pager;
      this.mTempRect = new Rect();
   }

   @Override
   public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
      WindowInsetsCompat outerInsets = ViewCompat.onApplyWindowInsets(v, insets);
      if (outerInsets.isConsumed()) {
         return outerInsets;
      } else {
         Rect prevInsets = this.mTempRect;
         prevInsets.left = outerInsets.getSystemWindowInsetLeft();
         prevInsets.top = outerInsets.getSystemWindowInsetTop();
         prevInsets.right = outerInsets.getSystemWindowInsetRight();
         prevInsets.bottom = outerInsets.getSystemWindowInsetBottom();

         for(int i = 0; i < this.mViewPager.getChildCount(); ++i) {
            WindowInsetsCompat inner = ViewCompat.dispatchApplyWindowInsets(this.mViewPager.getChildAt(i), outerInsets);
            prevInsets.left = Math.min(inner.getSystemWindowInsetLeft(), prevInsets.left);
            prevInsets.top = Math.min(inner.getSystemWindowInsetTop(), prevInsets.top);
            prevInsets.right = Math.min(inner.getSystemWindowInsetRight(), prevInsets.right);
            prevInsets.bottom = Math.min(inner.getSystemWindowInsetBottom(), prevInsets.bottom);
         }

         return outerInsets.replaceSystemWindowInsets(prevInsets.left, prevInsets.top, prevInsets.right, prevInsets.bottom);
      }
   }
}
