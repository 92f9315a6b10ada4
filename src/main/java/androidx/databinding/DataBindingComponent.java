package androidx.databinding;

/**
 * The app's binding component interface, which the data-binding compiler generates for each app.
 * No layout of the app names a binding adapter that needs an instance, so it declares no getters.
 */
public interface DataBindingComponent {
}
