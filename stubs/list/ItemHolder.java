// Stand-in for AndroidX RecyclerView.ViewHolder: holds one row's view.
package list;

import android.view.View;

public abstract class ItemHolder {

    public final View itemView;

    public ItemHolder(View itemView) {
        this.itemView = itemView;
    }
}
