/*
 * Four workspace states; their ordinals follow declaration order, with NORMAL as 0.
 */
package com.fentenia.slauncher;

enum WorkspaceState {
    NORMAL, SPRING_LOADED, SMALL, OVERVIEW;
}
