/*
 * Adapts android.os.LocaleList to LocaleListInterface, forwarding each query and each Object
 * method to the wrapped list.
 */
package app.compat.os;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleListInterface {
    public final LocaleList localeList;

    public LocaleListWrapper(Object localeList) {
        // The argument must be a LocaleList; any other object fails the cast here.
        this.localeList = (LocaleList) localeList;
    }

    @Override // app.compat.os.LocaleListInterface
    public final String toLanguageTags() {
        return this.localeList.toLanguageTags();
    }

    @Override // app.compat.os.LocaleListInterface
    public final Object unwrap() {
        return this.localeList;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // obj is cast to LocaleListInterface and compared through unwrap. A wrapper therefore
        // equals any other whose underlying LocaleList is equal.
        return this.localeList.equals(((LocaleListInterface) obj).unwrap());
    }

    @Override // app.compat.os.LocaleListInterface
    public final Locale get(int index) {
        return this.localeList.get(index);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes the same way as the wrapped list, which keeps it consistent with equals.
        return this.localeList.hashCode();
    }

    @Override // app.compat.os.LocaleListInterface
    public final boolean isEmpty() {
        return this.localeList.isEmpty();
    }

    @Override // app.compat.os.LocaleListInterface
    public final int size() {
        return this.localeList.size();
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.localeList.toString();
    }
}
