// Stands for data binding's PropertyChangeRegistry (obfuscated androidx.databinding.g_2).
package androidx.databinding;

public class g_2 extends c_2 {
}
