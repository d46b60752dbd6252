/*
 * Turns a key read from a J40 into the primitive class the caller asks for, by looking up the key
 * manager registered for the key's type and letting it build the primitive.
 */
package com.google.android.gms.internal.ads;

import utils.DensityUtils;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public final class o00 {
    static {
        Logger.getLogger(o00.class.getName());
        new ConcurrentHashMap<>();
        HashSet set = new HashSet<>();
        set.add(XZ.class);
        set.add(ZZ.class);
        set.add(p00.class);
        set.add(b00.class);
        set.add(a00.class);
        set.add(k00.class);
        set.add(P30.class);
        set.add(m00.class);
        set.add(n00.class);
        Collections.unmodifiableSet(set);
    }

    public static Object a(J40 keysetReader, Class clazz) throws GeneralSecurityException {
        String keyType = keysetReader.I();
        a60 keyValue = keysetReader.H();
        c00 wrapper = k20.d.c(keyType);
        // The match is exact Class equality, so asking for a supertype or subtype of the manager's
        // primitive class still fails.
        if (wrapper.b().equals(clazz)) {
            return wrapper.a(keyValue);
        }
        String name = clazz.getName();
        String managerClass = String.valueOf(wrapper.getClass());
        String supported = wrapper.b().toString();
        // The message names the requested class, the manager's class and the one class that
        // manager supports.
        String message = DensityUtils.newBuilder("Primitive type ", name, " not supported by key manager of type ", managerClass,
                ", which only supports: ").append(supported).toString();
        throw new GeneralSecurityException(message);
    }
}
