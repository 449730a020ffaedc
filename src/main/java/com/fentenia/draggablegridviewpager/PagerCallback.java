/*
 * Empty marker type, passed to the pager through setPagerCallback.
 */
package com.fentenia.draggablegridviewpager;

public interface PagerCallback {
}
