/*
 * Grows an array-typed field by building a larger array, copying old and new elements into it and
 * writing it back through FieldAccessor. A null field counts as an empty array.
 */
package app.splitinstall;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

public final class FieldArrayAppender extends FieldAccessor {

  public FieldArrayAppender(Object obj, Field field, Class<?> componentType) {
    // The expected type comes from a zero-length array; for example, a componentType of String
    // gives String[].class.
    super(obj, field, Array.newInstance(componentType, 0).getClass());
  }

  public final void appendList(List<?> paths) {
    Object[] previousElements = (Object[]) get();
    int previousLen = previousElements == null ? 0 : previousElements.length;
    // The new array uses the field's declared component type, so each element must be assignable
    // to it or the store throws ArrayStoreException.
    Object[] newArray = (Object[]) Array
            .newInstance(field.getType().getComponentType(), previousLen + paths.size());
    if (previousElements != null) {
      System.arraycopy(previousElements, 0, newArray, 0, previousElements.length);
    }
    // Old elements keep their positions and new ones follow them: [a, b] plus [c] gives [a, b, c].
    int index = previousLen;
    for (Object elem : paths) {
      newArray[index] = elem;
      index++;
    }
    set(newArray);
  }

  // Places the new elements in front of the existing ones.
  public final void appendCollection(Collection<?> elements) {
    Object[] previousElements = (Object[]) get();
    int previousLen = previousElements == null ? 0 : previousElements.length;
    Object[] newElements = (Object[]) Array
            .newInstance(field.getType().getComponentType(),
                    previousLen + elements.size());
    if (previousElements != null) {
      System.arraycopy(previousElements, 0, newElements, elements.size(),
              previousElements.length);
    }
    // Old elements were shifted right by the number of new ones: [a, b] with [x] gives [x, a, b].
    int index = 0;

    for (Object elem : elements) {
      newElements[index] = elem;
      index++;
    }

    set(newElements);
  }
}
