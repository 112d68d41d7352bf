package unnamed;

/**
 * Stable merge sort driven by a {@link Comparator}.
 */
public final class MergeSort {

    private MergeSort() {
        // non-instantiable
    }

    /**
     * Sorts {@code items[0..items.length)} in place using a merge sort
     * ordered by {@code comparator}.  The algorithm is stable, so equal
     * elements keep their original relative order.
     */
    public static void sort(Object[] items, Comparator comparator) {
        mergeSort(items, 0, items.length, comparator,
                new Object[items.length]);
    }

    /**
     * Sorts {@code items[start..end)} in place, using {@code scratch} as
     * the merge buffer.
     */
    private static void mergeSort(Object[] items,
                                   int start,
                                   int end,
                                   Comparator comparator,
                                   Object[] scratch) {
        int length = end - start;

        if (length <= 1) {
            return;
        }

        int mid = start + length / 2;

        mergeSort(items, start, mid, comparator, scratch);
        mergeSort(items, mid, end, comparator, scratch);

        // Fast path: the halves are already in order, nothing to merge.
        if (comparator.compare(items[mid - 1], items[mid]) <= 0) {
            return;
        }

        // Merge into scratch[0..length), then copy back so callers see
        // the halves as the one sorted run they now are.
        int outIndex = 0;
        int leftIndex = start;
        int rightIndex = mid;

        while (leftIndex < mid && rightIndex < end) {
            // <= keeps the left run's element on ties - stability.
            if (comparator.compare(items[leftIndex], items[rightIndex]) <= 0) {
                scratch[outIndex] = items[leftIndex++];
            } else {
                scratch[outIndex] = items[rightIndex++];
            }

            outIndex++;
        }

        // At most one of these has anything left to append.
        System.arraycopy(items, leftIndex, scratch, outIndex, mid - leftIndex);
        System.arraycopy(items, rightIndex, scratch, outIndex, end - rightIndex);
        System.arraycopy(scratch, 0, items, start, length);
    }

}
