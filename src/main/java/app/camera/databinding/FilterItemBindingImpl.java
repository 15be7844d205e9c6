/*
 * Binds one filter list entry. Assigning an item sets dirty bit 0x1 and requests a rebind.
 * executeBindings then reads the icon, name and selection visibility from the item and writes them
 * to the icon, name text and container views. The constructor sets bit 0x2 so the views are filled
 * once even before any item is assigned. All flag reads and writes happen under the instance lock.
 */
package app.camera.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.camera.BR;
import app.camera.filter.list.CameraFilterItemViewState;

public class FilterItemBindingImpl extends FilterItemBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // With no id-registered views, every bound view is placed by mapBindings into its index of the
    // four-slot array.
    sViewsWithIds = null;
  }

  // views
  public final AppCompatImageView filterIcon;

  public final RelativeLayout filterContainer;

  public final AppCompatTextView filterName;

  public final LinearLayout rootLayout;

  public FilterItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four slots: root at 0, icon at 1, container at 2 and name at 3, matching the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public FilterItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.filterIcon = (AppCompatImageView) bindings[1];
    this.filterIcon.setTag(null);
    this.filterContainer = (RelativeLayout) bindings[2];
    this.filterContainer.setTag(null);
    this.filterName = (AppCompatTextView) bindings[3];
    this.filterName.setTag(null);
    setRootTag(root);
    // Sets the flags to 2, so the first executeBindings passes the 0x3 check with a null item and
    // resets the views to their defaults.
    markDirty();
  }

  @Override
  public void setItem(CameraFilterItemViewState item) {
    // The item is stored before the flag is set, so a rebind triggered by the flag always reads
    // the new value.
    this.item = item;
    synchronized(this) {
      // OR keeps a pending 0x2 bit. For example, 2 | 1 gives 3, and both reasons stay set until
      // executeBindings clears them.
      mDirtyFlags |= 1L;
    }
    // Notifies registered observers of the item property using the BR.item id.
    notifyPropertyChanged(BR.item);
    super.requestRebind();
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

  public void markDirty() {
    synchronized(this) {
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Copies the field once so every read below uses the same item even if setItem runs meanwhile.
    CameraFilterItemViewState item = this.item;
    String itemFilterName = null;
    int itemSelectedVisibility = 0;
    Drawable iconItemDrawable = null;

    // The mask 0x3 matches either bit. For example, flags 2 after construction gives 2 & 3 = 2, so
    // the block runs.
    if ((dirtyFlags & 0x3L) != 0) {
        // With a null item the defaults stay: null drawable, null text and visibility 0, which is
        // View.VISIBLE, so the container shows.
        if (item != null) {
            // read item.icon(getRoot().getContext())
            iconItemDrawable = item.getIcon(getRoot().getContext());
            // read item.filterName
            itemFilterName = item.getFilterName();
            // read item.selectedVisibility
            itemSelectedVisibility = item.getSelectedVisibility();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        ImageViewBindingAdapter.setImageDrawable(this.filterIcon, iconItemDrawable);
        // The visibility int from the item goes to setVisibility unchanged, so it must be a View
        // visibility constant.
        this.filterContainer.setVisibility(itemSelectedVisibility);
        TextViewBindingAdapter.setText(this.filterName, itemFilterName);
    }
  }

  // bit 0x1: item changed, bit 0x2: full rebind requested
  public long mDirtyFlags = -1L;
}
