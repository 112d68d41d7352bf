/*
 * Orders SortableEntry objects by primaryKey and uses secondaryKey only to break ties. Any other
 * argument type throws ClassCastException.
 */
package unnamed;

final class EntryComparator implements Comparator {
    public final int compare(Object a, Object b) {
        SortableEntry p1 = (SortableEntry) a;
        SortableEntry p2 = (SortableEntry) b;
        int cmp = (p1.primaryKey()).compareTo(p2.primaryKey());
        if (cmp == 0) {
            cmp = (p1.secondaryKey()).compareTo(p2.secondaryKey());
        }
        return cmp;
    }
}
