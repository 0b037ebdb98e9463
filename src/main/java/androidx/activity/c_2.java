/*
 * Producer that returns ComponentActivity.C applied to the activity captured at construction.
 */
package androidx.activity;

import functions.Producer;

public final class c_2 implements Producer {
    public final ComponentActivity activity;

    public c_2(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override // functions.Producer
    public final Object invoke() {
        return ComponentActivity.C(this.activity);
    }
}
