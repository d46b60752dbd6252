/*
 * Holds the given AdLoadListener, Rl and two strings, an empty LinkedList and a plain Object; of
 * the five long fields, i starts at 0 and g, h, j and k start at -1.
 */
package com.google.android.gms.internal.ads;

import java.util.LinkedList;

import listeners.AdLoadListener;

public final class Il {
    public final Object d = new Object();
    public long g = -1L;
    public long h = -1L;
    public long i = 0L;
    public long j = -1L;
    public long k = -1L;
    public final AdLoadListener a;
    public final Rl b;
    public final String e;
    public final String f;
    public final LinkedList c;

    public Il(AdLoadListener listener, Rl reporter, String adUnitId, String adFormat) {
        this.a = listener;
        this.b = reporter;
        this.e = adUnitId;
        this.f = adFormat;
        this.c = new LinkedList<>();
    }
}
