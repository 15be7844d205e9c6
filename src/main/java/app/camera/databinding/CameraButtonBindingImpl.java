/*
 * Binds a layout with a LinearLayout root and a camera button that is looked up by id. The first
 * constructor maps the view tree into an array and hands it to the second constructor, which
 * unpacks the views and schedules a first rebind. The dirty flag is guarded by the instance lock.
 * No view values are set from data.
 */
package app.camera.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.camera.ViewIds;

import com.iammert.library.cameravideobuttonlib.CameraVideoButton;

public class CameraButtonBindingImpl extends CameraButtonBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The button's id is registered under index 1, so mapBindings places the button in
    // bindings[1]; the root goes in index 0.
    sViewsWithIds.put(ViewIds.buttonCamera, 1);
  }

  // views
  public final LinearLayout rootLayout;

  public long mDirtyFlags = -1L;

  public CameraButtonBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array size of 2 must cover the highest registered index (1) plus the root slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  public CameraButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (CameraVideoButton) bindings[1]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty on creation so hasPendingBindings is true until the first
    // executeBindings.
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
      // Clearing the flags under the lock makes hasPendingBindings return false until
      // markDirtyAndRebind is called again.
      mDirtyFlags = 0;
    }
  }
}
