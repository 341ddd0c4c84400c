/*
 * Wraps a non-null drawable as a resource. get returns a fresh copy built from the drawable's
 * constant state when one exists. initialize prepares the underlying bitmap, or a GIF's first
 * frame, for drawing.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
   public final T drawable;

   public DrawableResource(T drawable) {
      this.drawable = Preconditions2.checkNotNull(drawable);
   }

   @Override
   public final T get() {
      Drawable.ConstantState constantState = this.drawable.getConstantState();
      // Without a constant state, callers receive the wrapped instance itself and share its
      // mutable state.
      return (T)(constantState == null ? this.drawable : constantState.newDrawable());
   }

   @Override
   public void initialize() {
      // Drawables that are neither BitmapDrawable nor GifDrawable get no preparation.
      if (drawable instanceof BitmapDrawable) {
         ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
      } else if (drawable instanceof GifDrawable) {
         ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
      }

   }
}
