package androidx.databinding;

/**
 * The app's binding component, as the data-binding compiler would generate it: empty, since every binding
 * adapter of the app is static.
 */
public interface DataBindingComponent {
}
