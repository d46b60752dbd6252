package app.bottombar;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.S_2;
import androidx.lifecycle.T_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Activity base that lazily creates its component holder and keeps a holder that survives
 * configuration changes.
 */
public abstract class InjectableActivity extends d.j_2 implements R8.b_2 {
    public volatile P8.a_2 componentHolder;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public P8.f_2 viewModelHolder;

    public InjectableActivity() {
        D(new ActivityInjectListener(this));
    }

    @Override
    public final Object c() {
        // Double-checked creation under componentLock; componentHolder is volatile so other
        // threads see it fully built.
        if (this.componentHolder == null) {
            synchronized (this.componentLock) {
                if (this.componentHolder == null) {
                    this.componentHolder = new P8.a_2(this);
                }
            }
        }
        return this.componentHolder.c();
    }

    @Override
    public final S_2.b_2 e() {
        S_2.b_2 factory = super.e();
        O8.b_2 factoryEntry = ((O8.a_2) H9.C_2.g(O8.a_2.class, this)).a();
        factoryEntry.getClass();
        Object unused = O8.c_2.d;
        factory.getClass();
        return new O8.c_2(factoryEntry.a, factory, factoryEntry.b);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained setup runs only when the application implements R8.b_2.
        if (getApplication() instanceof R8.b_2) {
            if (this.componentHolder == null) {
                synchronized (this.componentLock) {
                    if (this.componentHolder == null) {
                        this.componentHolder = new P8.a_2(this);
                    }
                }
            }
            P8.c_2 retainedManager = this.componentHolder.D;
            d.j_2 owner = retainedManager.A;
            d.j_2 context = retainedManager.B;
            P8.b_2 viewModelFactory = new P8.b_2(context);
            Intrinsics.checkNotNullParameter(owner, "owner");
            T_2 store = owner.j();
            S1.a_2 extras = owner.f();
            S1.e_2 provider = new S1.e_2(store, viewModelFactory, extras);
            k9.e_2 modelClass = k9.B_2.a(P8.c_2.b_2.class);
            String str = "androidx.lifecycle.ViewModelProvider.DefaultKey:";
            String key = modelClass.d();
            // A class without a name cannot form the ViewModel key, so it is rejected.
            if (key == null) {
                throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels".toString());
            }
            P8.c_2.b_2 retainedViewModel = (P8.c_2.b_2) provider.a(str + key, modelClass);
            P8.f_2 holder = retainedViewModel.c;
            this.viewModelHolder = holder;
            // The extras are stored only the first time; a recreated activity keeps the existing
            // value.
            if (holder.a == null) {
                this.viewModelHolder.a = f();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        P8.f_2 holder = this.viewModelHolder;
        if (holder != null) {
            // The retained value is cleared on destroy so it does not outlive the activity.
            holder.a = null;
        }
    }
}
