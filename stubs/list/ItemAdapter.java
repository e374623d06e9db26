// Stand-in for AndroidX RecyclerView.Adapter: the members DeviceListAdapter overrides and its
// observable.notifyChanged() (notifyDataSetChanged).
package list;

import android.database.DataSetObservable;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemAdapter {

    public final DataSetObservable observable = new DataSetObservable();

    public abstract int getItemCount();

    public abstract ItemHolder onCreateViewHolder(RecyclerView parent, int viewType);

    public abstract void onBindViewHolder(ItemHolder holder, int position);
}
