// Stand-in for a measurement component registry (dead library code): only the members this app calls.
package app.components;

import android.content.Context;

import app.locale.LocaleInfo;
import app.res.AppResources;

public class ComponentRegistry {
    public AppResources resources;
    public Delegate delegate;
    public Context context;
    public Tracker tracker;
    public Store store;
    public Settings settings;
    public Cache cache;
    public TypefaceCache typefaceCache;
    public LocaleInfo localeInfo;

    public static void requireReady(Object component) {
    }

    public static void requireInitialized(Object component) {
    }
}
