/*
 * ArrayAdapter that also keeps the List it was built with, so callers can read the items back or
 * get their display strings. Only the two List constructors set items. After any other
 * constructor, items stays null.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class EntitySpinnerAdapter<T> extends ArrayAdapter<T> {
  private List<T> items;

  public EntitySpinnerAdapter(Context context, int resource) {
    super(context, resource);
  }

  public EntitySpinnerAdapter(Context context, int resource, int textViewResourceId) {
    super(context, resource, textViewResourceId);
  }

  public EntitySpinnerAdapter(Context context, int resource, T[] objects) {
    super(context, resource, objects);
  }

  public EntitySpinnerAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
    super(context, resource, textViewResourceId, objects);
  }

  public EntitySpinnerAdapter(Context context, int resource, List<T> objects) {
    super(context, resource, objects);
    this.items = objects;
  }

  public EntitySpinnerAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
    super(context, resource, textViewResourceId, objects);
    this.items = objects;
  }

  public List<T> getItems() {
    return items;
  }

  /**
   * Returns one string per item in list order, using each item's toString. Example: items [x, y]
   * give {x.toString(), y.toString()}.
   */
  public String[] getStringValues() {
    String[] strings = new String[getItems().size()];
    int i = 0;
    for (T item : getItems()) {
      strings[i] = item.toString();
      i++;
    }

    return strings;
  }
}
