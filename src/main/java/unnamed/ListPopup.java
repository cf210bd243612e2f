/*
 * Declares what a popup list must support: dismissal and a showing check, a row adapter, a title,
 * a background, a size, and horizontal and vertical offsets.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

public interface ListPopup {
   void dismiss();

   Drawable getBackground();

   CharSequence getTitle();

   int getWidth();

   int getHeight();

   boolean isShowing();

   void setAdapter(ListAdapter adapter);

   void setBackground(Drawable background);

   void setHeight(int height);

   void setHorizontalOffset(int offset);

   void setSize(int width, int height);

   void setTitle(CharSequence title);

   void setVerticalOffset(int offset);
}
