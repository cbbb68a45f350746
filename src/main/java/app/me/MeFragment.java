/*
 * Drives the personal-center screen: initView builds the menu list, dialogs and header, then
 * initListener wires clicks, the global-mode switch and the view model's LiveData. Menu clicks
 * either open activities directly or ask MeViewModel for a URL or a user check, and the answer
 * arrives through onWebEvent or onEvent, which close the loading dialog. User-info results come
 * back through onResult, which saves them, rebinds the header and adds, removes or toggles the
 * partner, service and contact entries before refreshing the adapter. Menu titles are the keys
 * that tie the list, the click switch and these updates together.
 */
package app.me;

import android.content.Intent;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.BindingAdapter;

import base.BaseFragment;
import base.BaseViewModel;
import base.ResultListener;

import cn.sd.frog.R;
import cn.sd.ld.databinding.FragmentMyLayoutBinding;
import cn.sd.ld.databinding.ItemMeLayoutBinding;
import cn.sd.ld.ui.ChangeAccountActivity;
import cn.sd.ld.ui.WebActivity;
import cn.sd.ld.ui.bean.ServiceBean;
import cn.sd.ld.ui.bean.UserInfoBean;
import cn.sd.ld.ui.helper.Utils;
import cn.sd.ld.ui.home.NoticeActivity;
import cn.sd.ld.ui.me.AutoRepairToolsActivity;
import cn.sd.ld.ui.me.BindingEmailActivity;
import cn.sd.ld.ui.me.BusinessCooperationActivity;
import cn.sd.ld.ui.me.Feedback2Activity;
import cn.sd.ld.ui.me.JoinInvActivity;
import cn.sd.ld.ui.me.UpdatePwdActivity;
import cn.sd.ld.ui.me.viewmodel.MeViewModel;

import dialog.LoadingDialog;
import dialog.MessageDialog;

import event.ViewEvent;

import java.util.ArrayList;
import java.util.LinkedList;

import model.MeItem;
import model.SignInResult;
import model.WebResult;

import signin.SignInDialog;

import userinfo.UserInfoBinder;
import userinfo.UserInfoBinderFactory;

import util.ClickUtils;
import util.CommonUtils;
import util.LogUtils;

public class MeFragment<T, K> extends BaseFragment<FragmentMyLayoutBinding, MeViewModel> implements ResultListener, SignInDialog.Listener {
    public UserInfoBinder userInfoBinder;
    public SignInDialog signInDialog;
    public FragmentManager fragmentManager;
    /**
     * Ordered menu shown by menuAdapter; the head slot is used by the partner entry and the slot
     * before the last by the service entry.
     */
    public LinkedList<MeItem> menuItems;
    public BindingAdapter<MeItem> menuAdapter;
    public LoadingDialog progressDialog;
    /**
     * Title the service entry was last inserted under, kept so updateServiceItem can find and
     * replace it and onMenuItemClick can recognise it when the server changes the title.
     */
    public String serviceItemTitle;
    public MessageDialog tipDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_layout;
    }

    /**
     * Default menu that subclasses may replace; entries from CommonUtils.addExtraItems go between
     * the password and contact entries, and 关于我们 is added last because updateServiceItem inserts
     * before the final entry.
     */
    public void initMenuItems() {
        menuItems.add(new MeItem("绑邀请码", R.mipmap.self_btn_one, false));
        menuItems.add(new MeItem("绑定邮箱", R.mipmap.ic_me_email, false));
        menuItems.add(new MeItem("修改密码", R.mipmap.self_xgma, false));

        CommonUtils.addExtraItems(menuItems);
        menuItems.add(new MeItem("联系客服", R.mipmap.self_btn_lxkf, false));

        menuItems.add(new MeItem("修复工具", R.mipmap.self_xf_btn, false));
        menuItems.add(new MeItem("关于我们", R.mipmap.self_btn_gywm, false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getDialog is non-null only once the DialogFragment has built its dialog, so a sign-in
        // dialog that was never shown is not dismissed.
        if (signInDialog != null && signInDialog.getDialog() != null) {
            signInDialog.dismiss();
        }
    }

    @Override
    public void initData() {
    }

    /**
     * signInDialog is only created in initView, so this must run after initView or setListener
     * meets null.
     */
    @Override
    public void initListener() {
        signInDialog.setListener(this);

        ((FragmentMyLayoutBinding) binding).btnChange.setOnClickListener(this::onChangeAccountClick);

        ((MeViewModel) viewModel).getEventLiveData().observe(this, this::onEvent);

        ((FragmentMyLayoutBinding) binding).tvSvipGet.setOnClickListener(this::onSvipGetClick);
        ((FragmentMyLayoutBinding) binding).tvVipGet.setOnClickListener(this::onVipGetClick);
        ((MeViewModel) viewModel).getWebLiveData().observe(this, this::onWebEvent);

        ((FragmentMyLayoutBinding) binding).swAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The mode is stored before either branch; switching on only shows a notice that
                // it takes effect after the VPN restarts, while switching off stops the v2ray
                // service at once.
                BaseViewModel.setGlobalMode(isChecked);
                if (isChecked) {
                    tipDialog.show(getChildFragmentManager(), "messageDialog");
                } else {
                    com.v2ray.ang.util.Utils.INSTANCE.stopVService(getActivity());
                }
            }
        });
    }

    @Override
    public void initView() {
        ((FragmentMyLayoutBinding) binding).tltBar.setTitle("个人中心");

        // One loading dialog is shared by the partner, service and repair flows and is dismissed
        // in onEvent or onWebEvent when their answers arrive.
        progressDialog = LoadingDialog.newInstance("");

        // The adapter calls onMenuItemClick with the clicked view, the item and its position.
        menuAdapter = new BindingAdapter<>(ItemMeLayoutBinding.class, this::onMenuItemClick);
        menuAdapter.setEnabled(true);
        menuItems = new LinkedList<>();

        // Must run after menuItems is created and before setData, since every version appends to
        // menuItems.
        initMenuItems();

        menuAdapter.setData(menuItems);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        ((FragmentMyLayoutBinding) binding).rvMe.setLayoutManager(manager);
        ((FragmentMyLayoutBinding) binding).rvMe.setAdapter(menuAdapter);

        ((FragmentMyLayoutBinding) binding).llQd.setOnClickListener(this::onSignInClick);

        // Kept for onSignInClick, which shows signInDialog on this child manager.
        fragmentManager = getChildFragmentManager();

        signInDialog = SignInDialog.newInstance();

        // The header is filled here only when cached user info exists; otherwise onResult fills it
        // once the info arrives.
        if (((MeViewModel) viewModel).getUserInfo() != null) {
            ((FragmentMyLayoutBinding) binding).tvId.setText("账号:".concat(((MeViewModel) viewModel).getUserInfo().getAccount()));
            ((FragmentMyLayoutBinding) binding).setHasSignin(((MeViewModel) viewModel).getUserInfo().isSignedIn());
        }

        userInfoBinder = UserInfoBinderFactory.create();

        userInfoBinder.bind(binding, ((MeViewModel) viewModel).getUserInfo());

        ((FragmentMyLayoutBinding) binding).ivCopy.setOnClickListener(this::copyAccountId);

        ((FragmentMyLayoutBinding) binding).ivLogo.setVisibility(View.VISIBLE);
        ((FragmentMyLayoutBinding) binding).ivLogo.setClipToOutline(true);
        ((FragmentMyLayoutBinding) binding).ivLogo.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // A corner radius of half the width turns a square logo into a circle, e.g. a 96
                // px wide view gets a 48 px radius.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth() / 2);
            }
        });

        // The cast requires llVip to sit directly in a ConstraintLayout; margins are given in dp
        // and converted to pixels for the screen density.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ((FragmentMyLayoutBinding) binding).llVip.getLayoutParams();
        params.topMargin = CommonUtils.dp2px(24.0F);
        params.setMarginStart(CommonUtils.dp2px(26.0F));
        params.setMarginEnd(CommonUtils.dp2px(42.0F));

        // tipDialog must exist before initListener attaches the switch listener that shows it; the
        // switch state is restored just below, before that listener exists, so restoring it fires
        // neither the dialog nor setGlobalMode.
        tipDialog = MessageDialog.newInstance("已为您开启全局模式，重新开启VPN后开始生效！",
                "提示",
                "确定");

        ((FragmentMyLayoutBinding) binding).swAll.setChecked(((MeViewModel) viewModel).isGlobalMode());

        // Called last so a subclass's image replaces whatever the layout set.
        showQrCode();
    }

    /**
     * Overridable hook that sets the ivTwo image; AltMeFragment supplies its own.
     */
    public void showQrCode() {
        ((FragmentMyLayoutBinding) binding).ivTwo.setImageResource(R.mipmap.ic_me_open_all);
    }

    /**
     * Icon for the service entry added by updateServiceItem; overridden by subclasses.
     */
    public int getSelfIcon() {
        return R.mipmap.self_ygbh;
    }

    /**
     * Icon for the partner entry added by updateMerchantItem; overridden by subclasses.
     */
    public int getMerchantIcon() {
        return R.mipmap.sys_agent;
    }

    /**
     * Keeps a single 合伙人 entry at the head while the user has a partner URL and drops it when not;
     * checking the head first stops repeated onResult calls from stacking duplicates. An empty
     * list is left untouched.
     */
    public final void updateMerchantItem() {
        if (((MeViewModel) viewModel).getUserInfo() == null) return;
        if (CommonUtils.isNotEmpty(((MeViewModel) viewModel).getUserInfo().getPartnerUrl())) {
            if (!Utils.isEmpty(menuItems) && !"合伙人".equals(menuItems.getFirst().title)) {
                menuItems.addFirst(new MeItem("合伙人", getMerchantIcon(), false));
            }
        } else {
            if (!Utils.isEmpty(menuItems) && "合伙人".equals(menuItems.getFirst().title)) {
                menuItems.removeFirst();
            }
        }
    }

    /**
     * Puts the service entry just before the last menu entry, e.g. with seven entries it goes in
     * at index 6 and 关于我们 moves to index 7. An entry under the previously stored title is removed
     * first, so a renamed service replaces rather than duplicates it; without a service URL the
     * old entry is only removed.
     */
    public final void updateServiceItem() {
        if (((MeViewModel) viewModel).getUserInfo() == null) return;

        String title = ((MeViewModel) viewModel).getUserInfo().getServiceTitle();

        if (CommonUtils.isNotEmpty(((MeViewModel) viewModel).getUserInfo().getServiceUrl())) {
            if (!Utils.isEmpty(menuItems)) {
                if (TextUtils.isEmpty(title)) {
                    // Default title when the server gives none.
                    title = "更多服务";
                }
                if (!TextUtils.isEmpty(serviceItemTitle)) {
                    for (MeItem item : menuItems) {
                        if (item.title.equals(serviceItemTitle)) {
                            // Breaking right after the removal keeps the for-each from advancing
                            // over a modified list, which would throw
                            // ConcurrentModificationException.
                            menuItems.remove(item);
                            break;
                        }
                    }
                    menuItems.add(menuItems.size() - 1, new MeItem(title, getSelfIcon(), false));
                } else {
                    menuItems.add(menuItems.size() - 1, new MeItem(title, getSelfIcon(), false));
                }
            }
        } else {
            if (!TextUtils.isEmpty(serviceItemTitle) && !Utils.isEmpty(menuItems)) {
                for (MeItem item : menuItems) {
                    if (item.title.equals(serviceItemTitle)) {
                        menuItems.remove(item);
                        break;
                    }
                }
            }
        }

        // Stored even when nothing was inserted, in which case it holds the raw server title,
        // possibly empty, and later lookups use that value.
        serviceItemTitle = title;
    }

    @Override
    public void onResult(Object tag, int code, boolean populated) {
        LogUtils.d(" me state ==" + code);
        boolean needUpdate = false;

        // Only a UserInfoBean with code 0 counts; other tags or codes are logged and otherwise
        // ignored.
        if (tag instanceof UserInfoBean && code == 0) {
            needUpdate = true;
        }

        if (viewModel != null && needUpdate) {
            UserInfoBean userInfoBean = (UserInfoBean) tag;
            LogUtils.d(" me userInfoBean == 用户信息保存成功");
            ((MeViewModel) viewModel).saveUserInfo(userInfoBean);
        }

        // The view may already be gone when the result arrives; the info is still saved above, and
        // the header and menu are refreshed only while the binding exists.
        if (viewModel != null && binding != null && needUpdate) {
            UserInfoBean infoBean = (UserInfoBean) tag;
            ((FragmentMyLayoutBinding) binding).tvId.setText("账号:".concat(infoBean.getAccount()));
            LogUtils.d("---->获取用户信息了：" + infoBean.getUsername());
            ((FragmentMyLayoutBinding) binding).setHasSignin(((MeViewModel) viewModel).getUserInfo().isSignedIn());
            userInfoBinder.bind(binding, ((MeViewModel) viewModel).getUserInfo());

            // Contact toggle, partner head and service slot are updated in turn, then one adapter
            // refresh covers the structural changes.
            updateContactState();
            updateMerchantItem();
            updateServiceItem();
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    public final void updateContactState() {
        if (((MeViewModel) viewModel).getUserInfo() == null) return;
        setContactServiceEnabled(((MeViewModel) viewModel).getUserInfo().isContactEnabled());
    }

    /**
     * Flips enabled on the first 联系客服 entry and refreshes the adapter; if the menu has no such
     * entry, nothing changes.
     */
    public final void setContactServiceEnabled(boolean enable) {
        String title = "联系客服";
        if (!Utils.isEmpty(menuItems)) {
            for (MeItem item : menuItems) {
                if (title.equals(item.title)) {
                    item.enabled = enable;
                    menuAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    @Override
    public void onLocationChanged(ServiceBean serviceBean) {
        LogUtils.d("------------> location change " + getClass().getSimpleName());
    }

    @Override
    public void onSignIn() {
        ((MeViewModel) viewModel).signIn();
    }

    public void onMenuItemClick(View view, MeItem item, int pos) {
        // Rapid repeat taps on the same view id are dropped before any navigation or request.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }

        Intent intent = new Intent();

        // Checked before the switch so the server-named service entry goes to the web flow even
        // when its title equals a fixed entry's title.
        if (!TextUtils.isEmpty(serviceItemTitle) && item.title.equals(serviceItemTitle)) {
            if (!progressDialog.isShowing()) {
                progressDialog.show(getChildFragmentManager(), getClass().getSimpleName());
            }
            ((MeViewModel) viewModel).loadWebUrl(((MeViewModel) viewModel).getUserInfo().getServiceUrl());
        } else {
            switch (item.title) {
                case "合伙人":
                    if (!progressDialog.isShowing()) {
                        progressDialog.show(getChildFragmentManager(), getClass().getSimpleName());
                    }
                    ((MeViewModel) viewModel).loadWebUrl(((MeViewModel) viewModel).getUserInfo().getPartnerUrl());
                    break;
                case "联系客服":
                    intent.setClass(getContext(), Feedback2Activity.class);
                    startActivity(intent);
                    break;
                case "关于我们":
                    intent.setClass(getContext(), BusinessCooperationActivity.class);
                    startActivity(intent);
                    break;
                case "绑邀请码":
                    intent.setClass(getContext(), JoinInvActivity.class);
                    startActivity(intent);
                    break;
                case "修改密码":
                    intent.setClass(getContext(), UpdatePwdActivity.class);
                    startActivity(intent);
                    break;
                case "系统公告":
                    intent.setClass(getContext(), NoticeActivity.class);
                    startActivity(intent);
                    break;
                case "绑定邮箱":
                    intent.setClass(getContext(), BindingEmailActivity.class);
                    startActivity(intent);
                    break;
                case "修复工具":
                    progressDialog.show(getChildFragmentManager(), getClass().getSimpleName());
                    ((MeViewModel) viewModel).checkUser();
                    break;
            }

        }
    }

    public void onEvent(ViewEvent event) {
        // Event types are the string keys sent through the view model's event LiveData; unknown
        // types are ignored.
        switch (event.type) {
            case "SING_SUCCESS":
                // A wrong data type or a failure while formatting the reward only skips the toast;
                // user info is still reloaded afterwards.
                try {
                    SignInResult result = (SignInResult) event.data;
                    if (result != null) {
                        String duration = ((MeViewModel) viewModel).formatDuration(result.getReward());
                        CommonUtils.showToast("签到成功, 赠送您" + duration + "VIP时长");
                    }
                } catch (Exception e) {
                }
                ((MeViewModel) viewModel).fetchUserInfo();
                ((FragmentMyLayoutBinding) binding).llQd.postDelayed(() -> {
                    // Runs one second after fetchUserInfo, posted through llQd so it executes on
                    // the main thread.
                    refreshData();
                }, 1000L);
                break;
            case "check_user_success":
                CommonUtils.showToast("当前网络节点通畅，无需修复。");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                break;
            case "check_user_fail":
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A failed check opens the repair screen; a passed one only reports that the node
                // is fine.
                Intent intent = new Intent();
                intent.setClass(getContext(), AutoRepairToolsActivity.class);
                startActivity(intent);
                break;
            case "success":
                // Delivers the sign-in list to the dialog through a raw, unchecked ArrayList cast.
                signInDialog.setData((ArrayList) event.data);
                break;
        }
    }

    private void refreshData() {
        ((MeViewModel) viewModel).loadData(false);
    }

    /**
     * The loading dialog closes for every result, including null or failed ones, but a page opens
     * only on success.
     */
    public void onWebEvent(WebResult web) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (web != null && web.isSuccess()) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url", web.getUrl());
            startActivity(intent);
        }
    }

    /**
     * User info is requested on every accepted tap; if the dialog is already showing, a wait
     * notice is shown instead of showing it twice.
     */
    public void onSignInClick(View view) {
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }

        ((MeViewModel) viewModel).fetchUserInfo();

        if (!signInDialog.isShowing()) {
            signInDialog.show(fragmentManager, signInDialog.getClass().getSimpleName());
        } else {
            CommonUtils.showToast("网络环境较差，请稍等！");
        }
    }

    public void onSvipGetClick(View view) {
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }

        // The SVIP button passes 102 and the VIP button 101 to the same openVipPage call.
        CommonUtils.openVipPage(getActivity(), 102);
    }

    public void onChangeAccountClick(View view) {
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        startActivity(new Intent(getContext(), ChangeAccountActivity.class));
    }

    public void onVipGetClick(View view) {
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }

        CommonUtils.openVipPage(getActivity(), 101);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("------me onResume");
    }

    /**
     * The success notice appears only when copyText reports that the copy worked.
     */
    private void copyAccountId(View view) {
        if (((MeViewModel) viewModel).getUserInfo() == null) return;
        if (Utils.copyText(((MeViewModel) viewModel).getUserInfo().getAccount())) {
            CommonUtils.showToast("复制成功");
        }
    }

    @Override
    public void onDestroy() {
        // Event observers registered with this fragment as owner in initListener are removed here.
        super.onDestroy();
        ((MeViewModel) viewModel).getEventLiveData().removeObservers(this);
    }

}
