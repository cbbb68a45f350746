/*
 * Wraps one menu row. inflate builds the row and keeps its root, and setItem fills the row from a
 * MeItem. BindingAdapter finds these methods by name and argument count.
 */
package cn.sd.ld.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sd.frog.R;

import model.MeItem;

/** Written by hand: no data-binding compiler here. */
public final class ItemMeLayoutBinding {
    private final View root;

    private ItemMeLayoutBinding(View root) {
        this.root = root;
    }

    public static ItemMeLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ItemMeLayoutBinding(inflater.inflate(R.layout.item_me_layout, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }

    /**
     * Looks each child view up again on every call. The dot is shown only for enabled items and is
     * otherwise GONE, so it takes no space.
     */
    public void setItem(MeItem item) {
        ((ImageView) root.findViewById(R.id.iv_icon)).setImageResource(item.icon);
        ((TextView) root.findViewById(R.id.tv_title)).setText(item.title);
        root.findViewById(R.id.v_dot).setVisibility(item.enabled ? View.VISIBLE : View.GONE);
    }
}
