/*
 * Base for components that hold one source object, whose kind depends on the constructor: a
 * DirectionChecker, a new AtomicReference, or a ComponentRegistry. The registry getters read
 * fields straight from a ComponentRegistry source, so they need the registry constructor. Some of
 * them also pass the component through requireReady or requireInitialized before returning it.
 * isRtlText instead reads the source as a DirectionAlgorithm, and subclasses supply its fallback
 * direction through isRtlDefault.
 */
package app.text;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

import java.util.concurrent.atomic.AtomicReference;

import app.components.Cache;
import app.components.ComponentProvider;
import app.components.ComponentRegistry;
import app.components.Delegate;
import app.components.Settings;
import app.components.Store;
import app.components.Tracker;
import app.components.TypefaceCache;
import app.locale.LocaleInfo;
import app.log.Logger;
import app.res.AppResources;

public abstract class BidiContext implements ComponentProvider {

    public final Object source;

    public BidiContext(DirectionChecker directionChecker) {

        this.source = directionChecker;
    }

    public BidiContext() {
        super();
        this.source = new AtomicReference();
    }

    public abstract void attach(LifecycleObserver observer);

    public abstract void detach(LifecycleObserver observer);

    public BidiContext(ComponentRegistry registry) {
        Logger.checkNotNull(registry);
        this.source = registry;
    }

    @Override
    public final AppResources getResources() {
        return ((ComponentRegistry) source).resources;
    }

    @Override
    public final Delegate getDelegate() {
        Delegate delegate = ((ComponentRegistry) source).delegate;
        ComponentRegistry.requireReady(delegate);
        return delegate;
    }

    @Override
    public final Context getContext() {
        return ((ComponentRegistry) source).context;
    }

    public final Tracker getTracker() {
        return ((ComponentRegistry) source).tracker;
    }

    public final Store getStore() {
        Store store = ((ComponentRegistry) source).store;
        ComponentRegistry.requireInitialized(store);
        return store;
    }

    public final Settings getSettings() {
        Settings settings = ((ComponentRegistry) source).settings;
        ComponentRegistry.requireInitialized(settings);
        return settings;
    }

    @Override
    public final Cache getCache() {
        Cache cache = ((ComponentRegistry) source).cache;
        ComponentRegistry.requireReady(cache);
        return cache;
    }

    public final TypefaceCache getTypefaceCache() {
        TypefaceCache typefaceCache = ((ComponentRegistry) source).typefaceCache;
        ComponentRegistry.requireInitialized(typefaceCache);
        return typefaceCache;
    }

    @Override
    public final LocaleInfo getLocaleInfo() {
        return ((ComponentRegistry) source).localeInfo;
    }

    /**
     * Not final, unlike the getters; it releases the delegate after the same readiness check that
     * getDelegate uses.
     */
    public void release() {
        Delegate delegate = ((ComponentRegistry) source).delegate;
        ComponentRegistry.requireReady(delegate);
        delegate.release();
    }

    // Falls back to isRtlDefault() when no algorithm is set or it can't decide.
    public final boolean isRtlText(CharSequence charSequence, int count) {
        // count is the number of chars to check from the start and must lie between 0 and the
        // length. For "abc" with count 5, the length minus count is -2, so the call throws.
        if (charSequence == null || count < 0 || charSequence.length() - count < 0) {
            throw new IllegalArgumentException();
        }
        DirectionAlgorithm algorithm = (DirectionAlgorithm) this.source;
        if (algorithm == null) {
            return isRtlDefault();
        }
        int result = algorithm.checkRtl(charSequence, count);
        // An algorithm result of 0 means RTL and 1 means LTR; any other value counts as undecided
        // and falls back to the default.
        if (result == 0) {
            return true;
        }
        if (result != 1) {
            return isRtlDefault();
        }
        return false;
    }

    public abstract boolean isRtlDefault();

}
