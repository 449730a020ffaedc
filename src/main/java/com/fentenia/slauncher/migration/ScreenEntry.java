/*
 * One workspace screen row holding its id and rank, filled by LauncherDataCopier and written out
 * by writeTo.
 */
package com.fentenia.slauncher.migration;

final class ScreenEntry {
    public long screenId;
    public int rank;
    final LauncherDataCopier copier;

    private ScreenEntry(LauncherDataCopier copier) {
        this.copier = copier;
    }

    ScreenEntry(LauncherDataCopier copier, byte b) {
        this(copier);
    }
}
