// Stands for data binding's ObservableField (obfuscated androidx.databinding.f).
package androidx.databinding;

public class f<T> extends a_2 {
}
