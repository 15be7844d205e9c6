/*
 * Declares a binding for one filter list item, backed by a CameraFilterItemViewState. Subclasses
 * must implement setItem so that assigning an item triggers a rebind, and getItem returns whatever
 * was last stored.
 */
package app.camera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.camera.filter.list.CameraFilterItemViewState;

public abstract class FilterItemBinding extends ViewDataBinding {

  /**
   * Holds the current item. It stays null until setItem is called.
   */
  public CameraFilterItemViewState item;

  public FilterItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations are expected to store the item and schedule a rebind so the views reflect it.
   */
  public abstract void setItem(CameraFilterItemViewState item);

  public CameraFilterItemViewState getItem() {
    return item;
  }
}
