/*
 * Loads an installed icon pack by its package name. load gets the pack's Resources, parses
 * appfilter.xml into two maps (component to drawable and back) and parses drawable.xml into an
 * ordered list. Lookups then read these collections. getIcon turns a drawable name into a resource
 * id inside the pack, which needs the Resources kept when keepResources was true. The SAX handlers
 * are inner classes that write straight into the loader's fields.
 */
package com.fentenia.slauncher.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An icon pack as icon-pack apps ship it in their assets: appfilter.xml maps each component
 * ("ComponentInfo{pkg/cls}") to a drawable of the pack, drawable.xml lists the pack's icons under
 * category titles.
 */
public class ThemeLoader {
    private final boolean keepResources;
    /**
     * Null until a load finishes parsing appfilter.xml.
     */
    private String packageName;
    /**
     * Stays null unless keepResources was true, and getIcon then always returns null.
     */
    private Resources resources;
    /** Component to drawable name. */
    private final HashMap componentIcons = new HashMap();
    /** Drawable name to component. */
    private final HashMap iconMap = new HashMap();
    /**
     * Entries in the order drawable.xml lists them.
     */
    private final ArrayList iconList = new ArrayList();

    /**
     * keepResources: keep the pack's resources so that getIcon can draw its icons (the icon
     * cache); the icon picker loads the icons itself.
     */
    public ThemeLoader(boolean keepResources) {
        this.keepResources = keepResources;
    }

    /**
     * Reads the pack's appfilter.xml (required) and drawable.xml (optional).
     */
    public void load(Context context, String themePackage) throws PackageManager.NameNotFoundException, IOException, SAXException {
        // Throws NameNotFoundException for a package that is not installed, before any parsing.
        Resources res = context.getPackageManager().getResourcesForApplication(themePackage);
        // Not caught: a pack without appfilter.xml makes load throw FileNotFoundException, an
        // IOException, and packageName stays unset.
        parse(res, "appfilter.xml", new AppFilterHandler());
        try {
            // Only a missing file is absorbed; a malformed drawable.xml still throws SAXException
            // out of load.
            parse(res, "drawable.xml", new IconListHandler());
        } catch (FileNotFoundException e) {
            // the pack lists no icons: the picker shows the mapped ones
        }
        packageName = themePackage;
        if (keepResources) {
            resources = res;
        }
    }

    private static void parse(Resources res, String asset, DefaultHandler handler) throws IOException, SAXException {
        // open throws FileNotFoundException when the asset does not exist.
        InputStream in = res.getAssets().open(asset);
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            // Wrapping the exception lets callers handle only IOException and SAXException.
            throw new SAXException(e);
        } finally {
            // The finally block closes the stream even when parsing throws.
            in.close();
        }
    }

    /**
     * The pack's icon names in its order, a category title as "<>" + title; empty when the pack
     * lists none.
     */
    public ArrayList getIconList() {
        return iconList;
    }

    /**
     * Each drawable name that appfilter.xml gives, with its component.
     */
    public HashMap getIconMap() {
        return iconMap;
    }

    /**
     * The drawable name that the pack gives the component ("ComponentInfo{pkg/cls}"), or null.
     */
    public String lookup(String component) {
        // Exact string match, for example "ComponentInfo{a.b/a.b.Main}"; any other spelling
        // returns null.
        return (String) componentIcons.get(component);
    }

    /**
     * The pack's icon for the component, or null when the pack has none for it.
     */
    public Drawable getIcon(ComponentName component) {
        // ComponentName.toString gives the "ComponentInfo{pkg/cls}" form that appfilter.xml keys
        // use.
        String name = lookup(component.toString());
        if (resources == null || name == null) {
            return null;
        }
        // getIdentifier returns 0 when the pack has no drawable by that name, which gives null
        // here.
        int id = resources.getIdentifier(name, "drawable", packageName);
        return id > 0 ? resources.getDrawable(id) : null;
    }

    private final class AppFilterHandler extends DefaultHandler {
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            String component = attributes.getValue("component");
            String drawable = attributes.getValue("drawable");
            // Matched on qName only, and both attributes are required. A repeated component keeps
            // its last drawable, and a repeated drawable keeps its last component in iconMap.
            if ("item".equals(qName) && component != null && drawable != null) {
                componentIcons.put(component, drawable);
                iconMap.put(drawable, component);
            }
        }
    }

    private final class IconListHandler extends DefaultHandler {
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            // A category row is stored with the "<>" prefix, so title "Tools" becomes "<>Tools",
            // followed by the item names that come after it in the file.
            if ("category".equals(qName) && attributes.getValue("title") != null) {
                iconList.add("<>" + attributes.getValue("title"));
            } else if ("item".equals(qName) && attributes.getValue("drawable") != null) {
                iconList.add(attributes.getValue("drawable"));
            }
        }
    }
}
