/*
 * Declares one callback that combines an existing value and two lists into an Object array.
 */
package app.splitinstall;

import java.util.ArrayList;

public interface ArrayBuilder {
    Object[] buildArray(Object old, ArrayList dexOptFiles, ArrayList splitDexOptFiles);
}
