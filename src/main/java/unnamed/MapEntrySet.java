/*
 * A live Set view over an EntryMap, where every operation reads or writes the map directly. An
 * entry counts as contained when the map holds an equal value under its key. add puts only entries
 * that are not already present, and remove deletes by key only after that check passes.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * 映射项的集合
 */
public class MapEntrySet extends AbstractSet<Map.Entry<Comparable, Object>> {


  public final EntryMap map;

  public MapEntrySet(EntryMap map) {
    this.map = map;
  }

  @Override
  public boolean add(Map.Entry<Comparable, Object> entry) {
    if (!contains(entry)) {
      map.putEntry(entry.getKey(), entry.getValue());
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void clear() {
    map.clear();
  }

  @Override
  public boolean contains(Object entry) {
    // The unchecked cast means an argument that is not a Map.Entry throws ClassCastException
    // instead of returning false.
    Map.Entry<Comparable, Object> xEntry = (Map.Entry<Comparable, Object>) entry;
    Object key = xEntry.getKey();
    Object xValue = xEntry.getValue();
    Object value = map.get(key);
    return value == xValue || (value != null && value.equals(xValue));
  }

  @Override
  public Iterator<Map.Entry<Comparable, Object>> iterator() {
    return new EntryIterator(map);
  }

  @Override
  public boolean remove(Object entry) {
    Map.Entry<Comparable, Object> xEntry = (Map.Entry<Comparable, Object>) entry;
    if (contains(entry)) {
      map.remove(xEntry.getKey());
      return true;
    } else {
      return false;
    }
  }

  @Override
  public int size() {
    return map.size();
  }

}
