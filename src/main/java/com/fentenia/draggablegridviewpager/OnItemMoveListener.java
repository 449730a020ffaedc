package com.fentenia.draggablegridviewpager;

/**
 * Both positions index the adapter's list as it was before the move.
 */
public interface OnItemMoveListener {

    /**
     * Callback method to be invoked when an item has been moved from the original position to another
     *
     * @param positionFrom the original position of the item
     * @param positionTo the new position of the item
     */
    void onItemMoved(int positionFrom, int positionTo);

}
