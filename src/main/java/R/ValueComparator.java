/*
 * Orders ValueHolder objects by handing both value fields to l_2.h; any other argument type fails
 * the cast with a ClassCastException.
 */
package R;

import java.util.Comparator;

import k9.l_2;

public final class ValueComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        ValueHolder valueHolder = (ValueHolder) first;
        ValueHolder valueHolder2 = (ValueHolder) second;
        return l_2.h(valueHolder.value, valueHolder2.value);
    }
}
