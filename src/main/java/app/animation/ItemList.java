/*
 * Keeps the shown list and a log of removals; onItemRemoved only appends to removed and never
 * takes the item out of items.
 */
package app.animation;

import java.util.ArrayList;
import java.util.List;

/** The listed items in order, and those taken out of it (oldest first). */
public final class ItemList {
    public final List<ListItem> items = new ArrayList<>();
    public final List<ListItem> removed = new ArrayList<>();

    public void onItemRemoved(ListItem item) {
        removed.add(item);
    }
}
