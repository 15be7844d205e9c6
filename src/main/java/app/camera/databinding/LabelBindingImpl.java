/*
 * Binds a layout whose root is the title TextView. The view tree is mapped into one slot, the root
 * is cast and passed to the parent, and a first rebind is scheduled. The dirty flag is kept under
 * the instance lock, and no text is set from data.
 */
package app.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LabelBindingImpl extends LabelBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public long mDirtyFlags = -1L;

  public LabelBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Only one slot is needed because sViewsWithIds is null and the root is the sole bound view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  public LabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root must be a TextView or this cast throws ClassCastException.
    super(bindingComponent, root, 0, (TextView) bindings[0]);
    this.titleView.setTag(null);
    setRootTag(root);
    // Flag 1 keeps hasPendingBindings true until the first executeBindings clears it.
    markDirtyAndRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  public void markDirtyAndRebind() {
    synchronized(this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Reset under the lock so a concurrent markDirtyAndRebind is not lost.
      mDirtyFlags = 0;
    }
  }
}
