package z1;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for the immutable list that Play Billing's callers build, which cannot be had here.
 */
public class i_2<E> extends AbstractList<E> {
    private final List<E> items;

    private i_2(List<E> items) {
        this.items = items;
    }

    @SafeVarargs
    public static <E> i_2<E> r(E... items) {
        return new i_2<>(List.of(items));
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
