/*
 * Immutable holder of one ItemList, set once in the constructor.
 */
package app.animation;

public final class StoreContent {
    public final ItemList itemList;

    public StoreContent(ItemList itemList) {
        this.itemList = itemList;
    }
}
