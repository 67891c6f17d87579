package app.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * The list cut into consecutive groups of size (the last may be shorter).
     */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        List<List<T>> groups = new ArrayList<>();
        if (list == null) {
            return groups;
        }
        for (int i = 0; i < list.size(); i += size) {
            groups.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return groups;
    }
}
