/*
 * Reuses MeFragment's personal-center screen unchanged, overriding only the service and partner
 * icons, the ivTwo image and the starting menu.
 */
package app.me;

import cn.sd.frog.R;
import cn.sd.ld.databinding.FragmentMyLayoutBinding;
import cn.sd.ld.ui.me.viewmodel.MeViewModel;

import model.MeItem;

public class AltMeFragment extends MeFragment<FragmentMyLayoutBinding, MeViewModel> {
    @Override
    public int getSelfIcon() {
        return R.mipmap.qw_me_box;
    }

    @Override
    public int getMerchantIcon() {
        return R.mipmap.qw_me_hhr;
    }

    /**
     * Builds the list without the parent's CommonUtils extras; each title must match a case in
     * MeFragment's click switch, and 关于我们 stays last so the service entry lands just above it.
     */
    @Override
    public void initMenuItems() {
        menuItems.add(new MeItem("系统公告", R.mipmap.me_xitonggonggao, false));
        menuItems.add(new MeItem("绑邀请码", R.mipmap.qw_me_yqm, false));
        menuItems.add(new MeItem("绑定邮箱", R.mipmap.me_youxiang, false));
        menuItems.add(new MeItem("修改密码", R.mipmap.me_mima, false));
        menuItems.add(new MeItem("联系客服", R.mipmap.qw_me_kf, false));
        menuItems.add(new MeItem("修复工具", R.mipmap.qw_me_wx, false));
        menuItems.add(new MeItem("关于我们", R.mipmap.me_guanyuwomen, false));
    }

    @Override
    public void showQrCode() {
        ((FragmentMyLayoutBinding) binding).ivTwo.setImageResource(R.mipmap.my_qw_open_all);
    }
}
