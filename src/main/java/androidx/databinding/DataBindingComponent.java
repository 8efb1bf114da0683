package androidx.databinding;

/**
 * The component that DataBindingUtil and the bindings pass around. No layout of this app uses
 * binding adapters that need one, so it declares nothing.
 */
public interface DataBindingComponent {
}
