package androidx.databinding;

/**
 * The component interface that the data-binding compiler writes for each app; this app has no
 * binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
