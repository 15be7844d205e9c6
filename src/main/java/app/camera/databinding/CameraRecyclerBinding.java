/*
 * Holds a layout whose bound view is a RecyclerView, stored in a final field that the constructor
 * sets after initialising the base binding.
 */
package app.camera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CameraRecyclerBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public CameraRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
