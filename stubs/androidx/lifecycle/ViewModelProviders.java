/*
 * Stand-in for androidx.lifecycle.ViewModelProviders (lifecycle-extensions, not served): hands on
 * to the served ViewModelProvider with the activity's store and the application factory.
 */
package androidx.lifecycle;

import androidx.fragment.app.FragmentActivity;

public class ViewModelProviders {
    public static ViewModelProvider of(FragmentActivity activity) {
        return new ViewModelProvider(activity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication()));
    }
}
