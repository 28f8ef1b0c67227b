package androidx.databinding;

/**
 * The binding component DataBindingUtil hands to the mappers; the app binds no adapters of its
 * own, so it declares none.
 */
public interface DataBindingComponent {
}
