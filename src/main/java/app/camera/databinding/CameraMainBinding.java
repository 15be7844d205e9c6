/*
 * Declares the views of the main camera screen: a reverse-camera button, two frame containers, a
 * filter controller, a main controller, a loading view and the root layout. The constructor stores
 * each view in a final field after the base class is set up. Subclasses pick these views out of a
 * mapped array and pass them in the fixed parameter order.
 */
package app.camera.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.elvalia.art_camera.arch.ui.main.MainControllerView;
import com.elvalia.art_camera.arch.ui.main.view.filter.CameraFilterControllerView;

public abstract class CameraMainBinding extends ViewDataBinding {
  public final AppCompatImageView buttonReverseCamera;

  public final FrameLayout container;

  public final CameraFilterControllerView layoutCameraFilter;

  public final MainControllerView layoutMainController;

  public final RelativeLayout loadingView;

  public final RelativeLayout rootLayout;

  public final FrameLayout saveFragmentContainer;

  /**
   * The arguments are positional. Swapping two views of the same type, such as the two
   * FrameLayouts or the two RelativeLayouts, still compiles but binds the wrong view to a field.
   */
  public CameraMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView buttonReverseCamera, FrameLayout container,
      CameraFilterControllerView layoutCameraFilter, MainControllerView layoutMainController,
      RelativeLayout loadingView, RelativeLayout rootLayout, FrameLayout saveFragmentContainer) {
    // The base constructor runs first, so the view fields are assigned only after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonReverseCamera = buttonReverseCamera;
    this.container = container;
    this.layoutCameraFilter = layoutCameraFilter;
    this.layoutMainController = layoutMainController;
    this.loadingView = loadingView;
    this.rootLayout = rootLayout;
    this.saveFragmentContainer = saveFragmentContainer;
  }
}
