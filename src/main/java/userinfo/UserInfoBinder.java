/*
 * Writes the user's name into the me screen's name view, and leaves the view unchanged when no
 * user info is given.
 */
package userinfo;

import cn.sd.ld.databinding.FragmentMyLayoutBinding;
import cn.sd.ld.ui.bean.UserInfoBean;

public class UserInfoBinder {
    public void bind(FragmentMyLayoutBinding binding, UserInfoBean userInfo) {
        if (userInfo != null) {
            binding.tvName.setText(userInfo.getUsername());
        }
    }
}
