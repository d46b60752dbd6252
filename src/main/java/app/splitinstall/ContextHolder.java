/*
 * Immutable wrapper keeping one Android Context in a public final field.
 */
package app.splitinstall;

import android.content.Context;

public final class ContextHolder {
  public final Context context;

  public ContextHolder(Context context) {
    this.context = context;
  }
}
