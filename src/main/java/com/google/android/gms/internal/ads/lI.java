/*
 * Synchronized cache of sG entries keyed by uid, built through the KB on first request.
 */
package com.google.android.gms.internal.ads;

import java.util.HashMap;

import org.json.JSONObject;

public final class lI implements rG {
    public final HashMap a = new HashMap<>();
    public final KB b;

    public lI(KB b) {
        this.b = b;
    }

    // Returns the cached entry for the id, creating it on first use.
    @Override
    public final synchronized sG a(String uid, JSONObject config) throws zzfaw {
        sG provider = (sG) this.a.get(uid);
        if (provider == null) {
            // The config is used only when a uid is first seen; if building the entry throws,
            // nothing is stored and the next call for that uid tries again.
            provider = new sG(
                    this.b.b(uid, config),
                    new aH(),
                    uid
            );
            this.a.put(uid, provider);
        }
        return provider;
    }
}
