/*
 * Builds lists from other lists and from iterators. toArrayList drains an iterator into a new
 * ArrayList, and transform wraps a backing list in a view whose elements are the function's
 * results. Both view classes keep the backing list and the function, and delegate size, emptiness
 * and range removal to the backing list. Neither stores computed elements, so later changes to the
 * backing list show through the view.
 */
package util.list;

import d7.d_2;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.AbstractSequentialList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

/**
 * An implementation agnostic collection of factory methods.
 */
public final class ListViews {
    /**
     * Copies the remaining elements of the iterator into a new ArrayList.
     */
    public static <E> ArrayList<E> toArrayList(Iterator<? extends E> iterator) {
        ArrayList<E> list = new ArrayList<>();
        // The iterator is consumed, so a second call with the same iterator returns an empty list.
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    /**
     * Returns a view of the list that applies the function to each element. A {@link RandomAccess} list gets a
     * random-access view, any other list an {@link AbstractSequentialList} view.
     *
     * @param function The transformer function
     * @param list     The list that the function wraps
     */
    public static AbstractList transform(d_2 function, List list) {
        // E.g. an ArrayList gives RandomAccessTransformList with direct get(i), while a
        // LinkedList, which is not RandomAccess, gives SequentialTransformList, which reaches
        // elements by iterating.
        return list instanceof RandomAccess ? new RandomAccessTransformList(function, list)
                : new SequentialTransformList(function, list);
    }

    public static final class SequentialTransformList<F, T> extends AbstractSequentialList<T> implements Serializable {
        public final List<F> fromList;
        public final d_2<? super F, ? extends T> function;

        public SequentialTransformList(d_2 function, List list) {
            // A null list fails here with NullPointerException; the function is stored without a
            // check and only fails when an element is read.
            this.fromList = Objects.requireNonNull(list);
            this.function = function;
        }

        @Override
        public final ListIterator<T> listIterator(int i) {
            // The iterator starts at the backing list's iterator for index i, so view positions
            // match backing positions, and the anonymous subclass's a applies function to the
            // value passed to it.
            return new TransformingListIterator<F, T>(this.fromList.listIterator(i)) {
                @Override
                public final T a(F f) {
                    return SequentialTransformList.this.function.apply(f);
                }
            };
        }

        @Override
        public final int size() {
            return this.fromList.size();
        }

        @Override
        public final void removeRange(int i, int i2) {
            // The range is cleared in the backing list through subList; e.g. removeRange(1, 3) on
            // [a, b, c, d] leaves [a, d] in both the backing list and the view.
            this.fromList.subList(i, i2).clear();
        }

        @Override
        public final boolean isEmpty() {
            return this.fromList.isEmpty();
        }
    }

    public static final class RandomAccessTransformList<F, T> extends AbstractList<T> implements RandomAccess, Serializable {
        public final List<F> fromList;
        public final d_2<? super F, ? extends T> function;

        public RandomAccessTransformList(d_2 function, List list) {
            this.fromList = Objects.requireNonNull(list);
            this.function = function;
        }

        @Override
        public final ListIterator<T> listIterator(int i) {
            return new TransformingListIterator<F, T>(this.fromList.listIterator(i)) {
                @Override
                public final T a(F f) {
                    return RandomAccessTransformList.this.function.apply(f);
                }
            };
        }

        @Override
        public final Iterator<T> iterator() {
            return listIterator();
        }

        @Override
        public final T get(int i) {
            // The function runs on every get, so reading the same index twice calls it twice and
            // can yield different objects.
            return this.function.apply(this.fromList.get(i));
        }

        @Override
        public final T remove(int i) {
            // The element is taken out of the backing list, and the function is applied to it
            // before it is returned.
            return this.function.apply(this.fromList.remove(i));
        }

        @Override
        public final int size() {
            return this.fromList.size();
        }

        @Override
        public final void removeRange(int i, int i2) {
            this.fromList.subList(i, i2).clear();
        }

        @Override
        public final boolean isEmpty() {
            return this.fromList.isEmpty();
        }
    }
}
