/*
 * An ItemList entry, identified only by an id that can't change once set.
 */
package app.animation;

public final class ListItem {
    public final long id;

    public ListItem(long id) {
        this.id = id;
    }
}
