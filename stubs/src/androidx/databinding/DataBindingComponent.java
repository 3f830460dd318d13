// Stand-in for DataBindingComponent of the Android data-binding runtime, which no registry serves.
// The app declares no binding adapters of its own, so the component has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
