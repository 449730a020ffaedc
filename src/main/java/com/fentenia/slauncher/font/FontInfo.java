/*
 * Holds one entry of FontHelper's font list. It turns that entry into the semicolon-separated
 * value that the font setting stores and that FontHelper reads back by field position.
 */
package com.fentenia.slauncher.font;

/**
 * One font of the font list: a system family or a font file.
 */
public final class FontInfo {
    public CharSequence name;
    /** FontHelper.SOURCE_FAMILY or FontHelper.SOURCE_FILE. */
    public int source;
    public String styleName;
    public String path;
    public String family;
    public String packageName;

    FontInfo(CharSequence name, int source, String styleName, String path, String family, String packageName) {
        this.name = name;
        this.source = source;
        this.styleName = styleName;
        this.path = path;
        this.family = family;
        this.packageName = packageName;
    }

    /**
     * The stored form: name;style;family;path;package;source. The name comes first and the source
     * last, so the value always splits into six fields.
     */
    public String getValue() {
        // For the sans-serif family this gives sans-serif;Normal;sans-serif;;;0.
        return name + ";" + styleName + ";" + family + ";" + path + ";" + packageName + ";" + source;
    }
}
