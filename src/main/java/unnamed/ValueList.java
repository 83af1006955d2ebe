package unnamed;

import java.util.List;

public interface ValueList extends List {

    /**
     * Returns item stored at a given index.
     *
     * @param index Item's index
     * @return Item
     */
    Object getValueAt(int index);

    /**
     * Returns the items stored in this list.
     *
     * @return list of items
     */
    List<?> getItems();

    /**
     * Unlike getItems, the copy is returned as a ValueList.
     */
    ValueList copyList();
}
