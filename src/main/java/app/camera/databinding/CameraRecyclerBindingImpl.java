/*
 * Binds a layout whose root view is itself the RecyclerView. The array is mapped with one slot,
 * the root is cast and passed up, and a first rebind is scheduled. The dirty flag is guarded by
 * the instance lock and cleared when bindings execute.
 */
package app.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class CameraRecyclerBindingImpl extends CameraRecyclerBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // With no id-registered views, mapBindings fills only slot 0 with the root.
    sViewsWithIds = null;
  }

  public long mDirtyFlags = -1L;

  public CameraRecyclerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  public CameraRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[0] is the root view, so the root must be a RecyclerView or this cast throws
    // ClassCastException.
    super(bindingComponent, root, 0, (RecyclerView) bindings[0]);
    this.recyclerView.setTag(null);
    setRootTag(root);
    // Sets the flag to 1 so the binding reports pending work until executed.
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
      // Resetting to 0 under the lock makes hasPendingBindings false until the next
      // markDirtyAndRebind.
      mDirtyFlags = 0;
    }
  }
}
