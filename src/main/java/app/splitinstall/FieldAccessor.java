/*
 * Reflective accessor bound to one object and one Field. It reads the field cast to an expected
 * type and writes a value back. Any failure, including access or cast errors, is rethrown as zzbl
 * with the original exception as its cause.
 */
package app.splitinstall;

import com.google.android.play.core.splitinstall.internal.zzbl;

import java.lang.reflect.Field;

public class FieldAccessor {
  public final Object obj;
  public final Field field;
  public final Class<?> valueType;

  public FieldAccessor(Object obj, Field field, Class<?> valueType) {
    this.obj = obj;
    this.field = field;
    this.valueType = valueType;
  }

  public final Object get() {

    try {
      // The Field must already be accessible; this class never calls setAccessible, so an
      // inaccessible private field throws here.
      return valueType.cast(field.get(obj));
    } catch (Exception e) {
      throw new zzbl(
              String.format("Failed to get value of field %s of type %s on object of type %s",
                      field.getName(),
                      obj.getClass().getName(), valueType.getName()), e
      );
    }
  }

  public final void set(Object val) {

    try {
      // Written values are not checked against valueType; Field.set rejects only values the field
      // itself cannot hold.
      field.set(obj, val);
    } catch (Exception e) {
      throw new zzbl(
              String.format("Failed to set value of field %s of type %s on object of type %s",
                      field.getName(),
                      obj.getClass().getName(), valueType.getName()), e
      );
    }
  }
}
