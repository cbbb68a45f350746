/*
 * Feeds a RecyclerView from a list through a view-binding class reached only by reflection. Each
 * new row comes from that class's static three-argument inflate, and the row's root view keeps the
 * binding object as its tag. Binding a row then hands the item to that binding's setItem, and
 * clicks reach the listener only for rows bound while the adapter was enabled.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BindingAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int pos);
    }

    private final Class<?> bindingClass;
    private final OnItemClickListener<T> listener;
    private List<T> data = new ArrayList<>();
    private boolean enabled;

    public BindingAdapter(Class<?> bindingClass, OnItemClickListener<T> listener) {
        this.bindingClass = bindingClass;
        this.listener = listener;
    }

    /**
     * Triggers no rebind, so rows already on screen keep their old click state until they are
     * bound again, for instance after setData.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object binding = call("inflate", null, LayoutInflater.from(parent.getContext()), parent, false);
        View root = (View) call("getRoot", binding);
        root.setTag(binding);
        return new RecyclerView.ViewHolder(root) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        call("setItem", holder.itemView.getTag(), data.get(position));
        // The click looks up data.get(position) when the tap happens, so it reports whatever the
        // current list holds at the bound index. When disabled, passing null removes any listener
        // left from an earlier bind.
        holder.itemView.setOnClickListener(enabled ? v -> listener.onItemClick(v, data.get(position), position) : null);
    }

    private Object call(String name, Object target, Object... args) {
        try {
            for (Method method : bindingClass.getMethods()) {
                // Matches on name and argument count only, among public methods including
                // inherited ones, and invokes the first match. inflate works with a null target
                // because it is static.
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    return method.invoke(target, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
