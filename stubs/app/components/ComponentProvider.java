// Stand-in for a measurement component interface (dead library code): only the members this app calls.
package app.components;

import android.content.Context;

import app.locale.LocaleInfo;
import app.res.AppResources;

public interface ComponentProvider {
    AppResources getResources();

    Delegate getDelegate();

    Context getContext();

    Cache getCache();

    LocaleInfo getLocaleInfo();
}
