/*
 * Supplies a primary and a secondary string key for ordering entries.
 */
package unnamed;

/**
 * 可按两个键排序的条目
 */
public interface SortableEntry {
    String primaryKey();

    String secondaryKey();
}
