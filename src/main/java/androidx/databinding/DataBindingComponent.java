package androidx.databinding;

/** The app-wide binding component interface that the data binding compiler would generate; the app has no binding adapters of its own. */
public interface DataBindingComponent {
}
