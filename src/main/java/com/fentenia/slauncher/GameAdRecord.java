/*
 * Plain data holder for one game-folder ad slot, with no behavior of its own.
 */
package com.fentenia.slauncher;

/**
 * One ad slot of the game folder: the package it shows and when it was chosen (milliseconds, as
 * text).
 */
final class GameAdRecord {
    String packageName;
    String startTime;
    boolean needUpdate;
}
