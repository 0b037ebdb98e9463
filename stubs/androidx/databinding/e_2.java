// Stands for data binding's Observable.OnPropertyChangedCallback (obfuscated androidx.databinding.e_2):
// a() = onPropertyChanged.
package androidx.databinding;

public abstract class e_2 {
    public abstract void a();
}
