// Stand-in for the merged library R class (AppCompat dimen; dead library code): only the members this app calls.
package com.karumi.dexter;

public final class R {
    public static final class dimen {
        public static final int abc_cascading_menus_min_smallest_width = 0;
    }
}
