/*
 * Holds one string key, with KEY derived from index 0 through MediaUtil.toKey.
 */
package veldavo;

import mediautil.MediaUtil;

public final class KeyHolder {
    public final String key;

    public KeyHolder(String key) {
        this.key = key;
    }

    public static final String KEY = MediaUtil.toKey(0);
}
