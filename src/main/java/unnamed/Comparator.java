/*
 * Callback that compares two objects to set their relative order.
 */
package unnamed;

/**
 * 比较两个对象的先后
 */
public interface Comparator {
    int compare(Object a, Object b);
}
