/*
 * Implemented by Page; a list passes itself as the source.
 */
package unnamed;

/**
 * 列表中的项被选择时得到通知
 */
public interface SelectionListener {
    void onSelect(Object source, int index);
}
