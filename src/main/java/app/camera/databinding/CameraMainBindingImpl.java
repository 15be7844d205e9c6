/*
 * Binds the main camera layout by mapping six id-registered views plus the root into a seven-slot
 * array. Each slot is cast to its view type and passed to the parent constructor. The instance
 * then clears the root's tag, records itself as the root's binding and schedules a rebind. The
 * dirty flag is read and written only under the instance lock.
 */
package app.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.camera.ViewIds;

import com.elvalia.art_camera.arch.ui.main.MainControllerView;
import com.elvalia.art_camera.arch.ui.main.view.filter.CameraFilterControllerView;

public class CameraMainBindingImpl extends CameraMainBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each index registered here is the slot that view occupies in the bindings array. Index 0 is
    // reserved for the root.
    sViewsWithIds.put(ViewIds.container, 1);
    sViewsWithIds.put(ViewIds.layoutCameraFilter, 2);
    sViewsWithIds.put(ViewIds.layoutMainController, 3);
    sViewsWithIds.put(ViewIds.buttonReverseCamera, 4);
    sViewsWithIds.put(ViewIds.loadingView, 5);
    sViewsWithIds.put(ViewIds.save_fragment_container, 6);
  }

  public long mDirtyFlags = -1L;

  public CameraMainBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Seven slots are needed: indices 1 to 6 from sViewsWithIds plus the root at 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public CameraMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the indices registered above. For example, bindings[4] is the
    // reverse-camera button (registered at 4) and bindings[0] is the root, which becomes
    // rootLayout.
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[4], (FrameLayout) bindings[1], (CameraFilterControllerView) bindings[2], (MainControllerView) bindings[3], (RelativeLayout) bindings[5], (RelativeLayout) bindings[0], (FrameLayout) bindings[6]);
    // rootLayout is assigned by the parent constructor, so this line depends on running after the
    // super call.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves the flag at 1 so the first frame reports pending bindings.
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
      // Swapping the flags out under the lock keeps a concurrent markDirtyAndRebind from being
      // lost between the read and the reset.
      mDirtyFlags = 0;
    }
  }
}
