package c.u.a;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import c.h.l.k;
import c.h.l.o;
import c.h.l.x;

public class b_2 implements k {
   public final ViewPager b;
   public final Rect a;

   public b_2(ViewPager pager) {
      this.b = pager;
      this.a = new Rect();
   }

   @Override
   public x a(View v, x insets) {
      x outerInsets = o.O(v, insets);
      if (outerInsets.g()) {
         return outerInsets;
      } else {
         Rect prevInsets = this.a;
         prevInsets.left = outerInsets.b();
         prevInsets.top = outerInsets.d();
         prevInsets.right = outerInsets.c();
         prevInsets.bottom = outerInsets.a();

         for(int i = 0; i < this.b.getChildCount(); ++i) {
            x inner = o.f(this.b.getChildAt(i), outerInsets);
            prevInsets.left = Math.min(inner.b(), prevInsets.left);
            prevInsets.top = Math.min(inner.d(), prevInsets.top);
            prevInsets.right = Math.min(inner.c(), prevInsets.right);
            prevInsets.bottom = Math.min(inner.a(), prevInsets.bottom);
         }

         return outerInsets.h(prevInsets.left, prevInsets.top, prevInsets.right, prevInsets.bottom);
      }
   }
}
