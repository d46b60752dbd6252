/*
 * Tracks an on/off exposure state for one ad unit string and reports each change to the shared
 * exposure manager; g0 feeds it the j flag of incoming events.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.text.TextUtils;

import settings.AdsSettings;

public final class ll implements Z8_2 {
    public final Context A;
    public final String C;
    public boolean D;
    public final Object B;

    public ll(Context context, String adUnitId) {
        A = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;
        C = adUnitId;
        D = false;
        B = new Object();
    }

    // Reports the begin or end of the ad unit exposure when the state changes.
    public final void a(boolean state) {
        AdsSettings settings = AdsSettings.instance;

        if (!settings.exposureManager.e(A)) {
            return;
        }

        synchronized (B) {
            if (D != state) {
                // The state is stored before the empty-id check, so an empty id still tracks
                // changes but reports none. Only changes report: a(true), a(true), a(false) gives
                // one begin and one end call.
                D = state;
                if (TextUtils.isEmpty(C)) {
                    return;
                }

                if (D) {
                    ol expMgr = settings.exposureManager;
                    if (expMgr.e(A)) {
                        expMgr.j(A, C, "beginAdUnitExposure");
                    }
                } else {
                    ol expMgr = settings.exposureManager;
                    if (expMgr.e(A)) {
                        expMgr.j(A, C, "endAdUnitExposure");
                    }
                }
            }
        }
    }

    @Override
    public final void g0(Y8_2 event) {
        a(event.j);
    }
}
