/*
 * Holds the single view of a layout that consists of a camera/video button. The constructor passes
 * the binding state to the base class and then stores the button in a final field for direct
 * access.
 */
package app.camera.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.iammert.library.cameravideobuttonlib.CameraVideoButton;

public abstract class CameraButtonBinding extends ViewDataBinding {
  public final CameraVideoButton cameraButton;

  public CameraButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CameraVideoButton cameraButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraButton = cameraButton;
  }
}
