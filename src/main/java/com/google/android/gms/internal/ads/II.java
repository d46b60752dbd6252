/*
 * Provider whose b() builds a fresh HI from the current values of its four providers, cast to the
 * HI constructor's parameter types.
 */
package com.google.android.gms.internal.ads;

public final class II implements v90 {
    public final B90 a;
    public final B90 b;
    public final B90 c;
    public final B90 d;

    public II(B90 a, B90 b, B90 c, v90 d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = (B90) d;
    }

    @Override
    public final HI b() {
        return new HI((vR) this.a.b(), (IZ) this.b.b(), (rG) this.c.b(), (uG) this.d.b());
    }
}
