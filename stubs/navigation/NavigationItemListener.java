// Stand-in for Material NavigationView.OnNavigationItemSelectedListener.
package navigation;

import android.view.MenuItem;

public interface NavigationItemListener {

    boolean onNavigationItemSelected(MenuItem item);
}
