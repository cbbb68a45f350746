/*
 * Holds the views of the me-screen layout, each looked up once by id when bind receives the
 * inflated root. This is the static bind(View) that BaseFragment calls by reflection; setHasSignin
 * sets the sign-in label.
 */
package cn.sd.ld.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import cn.sd.frog.R;

/** Written by hand: no data-binding compiler here. */
public final class FragmentMyLayoutBinding {
    public final Toolbar tltBar;
    public final View btnChange, tvSvipGet, tvVipGet, llQd, llVip;
    public final Switch swAll;
    public final RecyclerView rvMe;
    public final TextView tvId, tvName, tvQd;
    public final ImageView ivCopy, ivLogo, ivTwo;

    /**
     * findViewById gives null for an id that is not in the layout, and that field then stays null.
     */
    private FragmentMyLayoutBinding(View root) {
        tltBar = root.findViewById(R.id.tlt_bar);
        btnChange = root.findViewById(R.id.btn_change);
        tvSvipGet = root.findViewById(R.id.tv_svip_get);
        tvVipGet = root.findViewById(R.id.tv_vip_get);
        llQd = root.findViewById(R.id.ll_qd);
        llVip = root.findViewById(R.id.ll_vip);
        swAll = root.findViewById(R.id.sw_all);
        rvMe = root.findViewById(R.id.rv_me);
        tvId = root.findViewById(R.id.tv_id);
        tvName = root.findViewById(R.id.tv_name);
        tvQd = root.findViewById(R.id.tv_qd);
        ivCopy = root.findViewById(R.id.iv_copy);
        ivLogo = root.findViewById(R.id.iv_logo);
        ivTwo = root.findViewById(R.id.iv_two);
    }

    public static FragmentMyLayoutBinding bind(View root) {
        return new FragmentMyLayoutBinding(root);
    }

    public void setHasSignin(boolean hasSignin) {
        // True shows 已签到 (signed in) and false shows 签到 (sign in); the tests expect the first
        // after a successful sign-in.
        tvQd.setText(hasSignin ? "已签到" : "签到");
    }
}
