/*
 * Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served): the
 * component that generated bindings receive; this app defines no binding adapters of its own.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
