/*
 * Maps layout resource ids to generated binding classes for the data binding library. A static
 * SparseIntArray turns each known layout id into an index from 1 to 5. getDataBinder then checks
 * the root view's tag against that layout's expected string before it builds the binding. Unknown
 * layouts give null. collectDependencies adds the base adapters mapper so its layouts are covered
 * too.
 */
package app.camera;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.camera.databinding.CameraButtonBindingImpl;
import app.camera.databinding.CameraMainBindingImpl;
import app.camera.databinding.CameraRecyclerBindingImpl;
import app.camera.databinding.FilterItemBindingImpl;
import app.camera.databinding.LabelBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Indices start at 1 because SparseIntArray.get returns 0 for a missing key, and the lookups
     * treat 0 as unknown.
     */
    private static final int LAYOUT_ACTIVITYARTCAMERA = 1;
    private static final int LAYOUT_ITEMCAMERAFILTER = 2;
    private static final int LAYOUT_VIEWCAMERAFILTERCONTROLLER = 3;
    private static final int LAYOUT_VIEWMAINCONTROLLER = 4;
    private static final int LAYOUT_VIEWTOOLTIP = 5;

    public static final SparseIntArray layoutIds;

    static {
        layoutIds = new SparseIntArray(5);
        layoutIds.put(AppResources.activity_art_camera, LAYOUT_ACTIVITYARTCAMERA);
        layoutIds.put(AppResources.item_camera_filter, LAYOUT_ITEMCAMERAFILTER);
        layoutIds.put(AppResources.view_camera_filter_controller, LAYOUT_VIEWCAMERAFILTERCONTROLLER);
        layoutIds.put(AppResources.view_main_controller, LAYOUT_VIEWMAINCONTROLLER);
        layoutIds.put(AppResources.view_tooltip, LAYOUT_VIEWTOOLTIP);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: passing AppResources.item_camera_filter yields 2, and a view tagged
        // "layout/item_camera_filter_0" gives a FilterItemBindingImpl. A tag ending in "_1" throws
        // IllegalArgumentException instead.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag fails at once, before any tag string is
            // compared.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case LAYOUT_ACTIVITYARTCAMERA: {
                    if ("layout/activity_art_camera_0".equals(tag)) {
                        return new CameraMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_art_camera is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMCAMERAFILTER: {
                    if ("layout/item_camera_filter_0".equals(tag)) {
                        return new FilterItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_camera_filter is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWCAMERAFILTERCONTROLLER: {
                    if ("layout/view_camera_filter_controller_0".equals(tag)) {
                        return new CameraRecyclerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_camera_filter_controller is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWMAINCONTROLLER: {
                    if ("layout/view_main_controller_0".equals(tag)) {
                        return new CameraButtonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_main_controller is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWTOOLTIP: {
                    if ("layout/view_tooltip_0".equals(tag)) {
                        return new LabelBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_tooltip is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids missing from layoutIds; a known layout either returns a
        // binding or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked. For a known layout this overload throws when
            // that tag is null and returns null in every other case.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
