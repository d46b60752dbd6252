/*
 * Minimal locale list view; unwrap exposes the underlying platform object.
 */
package app.compat.os;

import java.util.Locale;

public interface LocaleListInterface {
    String toLanguageTags();

    Object unwrap();

    Locale get(int index);

    boolean isEmpty();

    int size();
}
