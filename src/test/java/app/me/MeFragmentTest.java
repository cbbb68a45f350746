/*
 * Robolectric tests of the me screen, launched through MainActivity against a local ApiServer so
 * that the view models' real background requests get replies. Helpers advance the paused main
 * looper, poll with real sleeps for request results, read menu titles from laid-out rows, and
 * report started activities from Robolectric's queue.
 */
package app.me;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.MainActivity;
import base.BaseViewModel;
import cn.sd.frog.R;
import cn.sd.ld.databinding.FragmentMyLayoutBinding;
import cn.sd.ld.ui.me.viewmodel.MeViewModel;
import java.time.*;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import server.ApiServer;
import util.ClickUtils;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    static final String MENU = "绑邀请码 绑定邮箱 修改密码 系统公告 联系客服 修复工具 关于我们 ";
    Application app = RuntimeEnvironment.getApplication();
    ApiServer server;
    ActivityController<MainActivity> controller;
    MeFragment<?, ?> fragment;
    FragmentMyLayoutBinding views;

    @Before
    public void setUp() throws Exception {
        // Puts 0 into ClickUtils' static last id, so an id left there by an earlier test cannot
        // make this test's first click count as fast.
        ClickUtils.isFastClick(0);
        server = new ApiServer(Uri.parse(app.getString(R.string.api_base_url)).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void launch(boolean alt) {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("alt", alt)).setup();
        fragment = (MeFragment<?, ?>) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        views = fragment.binding;
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void click(View view) {
        // The idle moves SystemClock a second forward, so clicks made through this helper are
        // never within 500 ms of each other. A direct performClick right after one of them is.
        idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void waitFor(BooleanSupplier condition) throws Exception {
        // Fails after 100 polls, about 5 s of real sleep. The sleep lets the request thread
        // finish, and the idle then runs the callback it posted.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue(i < 100);
            Thread.sleep(50);
            idle();
        }
    }

    String titles() {
        idle();
        String titles = "";
        for (int i = 0; i < views.rvMe.getChildCount(); i++) {
            titles += ((TextView) views.rvMe.getChildAt(i).findViewById(R.id.tv_title)).getText() + " ";
        }
        return titles;
    }

    View item(int index) {
        titles();
        return views.rvMe.getChildAt(index);
    }

    String started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Each call consumes one queued start: a WebActivity started without a url gives
        // WebActivity null, and an empty queue gives none.
        return intent == null ? "none" : intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + intent.getStringExtra("url");
    }

    @Test
    public void tabsOpenWithTheStoredAccount() throws Exception {
        launch(true);
        assertEquals("系统公告 绑邀请码 绑定邮箱 修改密码 联系客服 修复工具 关于我们 " + R.mipmap.my_qw_open_all, titles() + shadowOf(views.ivTwo.getDrawable()).getCreatedFromResId());
        click(views.ivCopy);
        click(views.llQd);
        waitFor(() -> views.tvId.length() > 0);
        // Stored before the second launch, so the new fragment reads global mode as on and shows
        // the switch checked.
        BaseViewModel.setGlobalMode(true);
        launch(false);
        assertEquals("个人中心 账号:10086 frog 签到 true " + R.mipmap.ic_me_open_all + " " + MENU, views.tltBar.getTitle() + " " + views.tvId.getText() + " "
                + views.tvName.getText() + " " + views.tvQd.getText() + " " + views.swAll.isChecked() + " " + shadowOf(views.ivTwo.getDrawable()).getCreatedFromResId() + " " + titles());
        click(views.ivCopy);
        assertEquals("10086", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(showedToast("复制成功"));
    }

    @Test
    public void menuAndButtonsOpenScreensOnce() {
        launch(false);
        String opened = "";
        // Each view is clicked through the helper and then again at once. The second click lands
        // within 500 ms and must start nothing, so each view adds exactly one entry. Item 5, the
        // repair entry, has its own test.
        for (View view : List.of(item(0), item(1), item(2), item(3), item(4), item(6), views.btnChange, views.tvVipGet, views.tvSvipGet)) {
            click(view);
            view.performClick();
            opened += started() + ", ";
        }
        assertEquals("none", started());
        String vip = "WebActivity " + app.getString(R.string.api_base_url) + "vip?type=";
        assertEquals("JoinInvActivity null, BindingEmailActivity null, UpdatePwdActivity null, NoticeActivity null, Feedback2Activity null, "
                + "BusinessCooperationActivity null, ChangeAccountActivity null, " + vip + "101, " + vip + "102, ", opened);
    }

    @Test
    public void userInfoSetsEntriesThatOpenPages() throws Exception {
        // Non-empty urls and contact on make the info reply add a partner row at index 0 and a
        // more-services row at index 7, and show the contact row's dot.
        server.partnerUrl = server.serviceUrl = "https://example.com/";
        server.contact = true;
        launch(false);
        click(views.llQd);
        waitFor(() -> titles().startsWith("合伙人"));
        fragment.onResult("other", 0, true);
        fragment.onResult(null, 1, true);
        assertEquals("合伙人 " + MENU.replace("关于", "更多服务 关于") + View.VISIBLE, titles() + item(5).findViewById(R.id.v_dot).getVisibility());
        click(item(0));
        click(item(7));
        assertEquals("WebActivity https://example.com/ WebActivity https://example.com/", started() + " " + started());
        assertFalse(fragment.progressDialog.isShowing());
        server.partnerUrl = server.serviceUrl = "";
        server.contact = false;
        // With these cleared, the next load must remove both rows and hide the dot; the contact
        // row is then back at index 4.
        click(views.llQd);
        waitFor(() -> titles().equals(MENU) && item(4).findViewById(R.id.v_dot).getVisibility() == View.GONE);
    }

    @Test
    public void signInRewardsOnceAndListsDays() throws Exception {
        launch(false);
        click(views.llQd);
        AlertDialog dialog = (AlertDialog) fragment.signInDialog.getDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The server grants 90000 s, which formatDuration turns into 1天1小时 (1 day, 1 hour, zero
        // minutes left out), hence this toast.
        waitFor(() -> showedToast("签到成功, 赠送您1天1小时VIP时长") && "已签到".contentEquals(views.tvQd.getText()));
        waitFor(() -> LocalDate.now().toString().equals(shadowOf(dialog).getMessage().toString()));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> showedToast("今天已签到"));
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing() || ((MeViewModel) fragment.viewModel).getEventLiveData().hasObservers());
        // 59 s has no whole minute, but with no days or hours the zero minutes are still shown.
        assertEquals("2小时1分钟 0分钟", new MeViewModel().formatDuration(7260) + " " + new MeViewModel().formatDuration(59));
    }

    @Test
    public void repairToolChecksTheApi() throws Exception {
        launch(false);
        click(item(5));
        // With the server up, the repair check must toast that the network node is fine and close
        // the loading dialog.
        waitFor(() -> showedToast("当前网络节点通畅，无需修复。") && !fragment.progressDialog.isShowing());
        server.stop();
        click(item(5));
        waitFor(() -> "AutoRepairToolsActivity null".equals(started()));
        assertFalse(fragment.progressDialog.isShowing());
    }

    @Test
    public void globalModeSwitchIsStoredFirst() {
        launch(false);
        click(views.swAll);
        assertTrue(BaseViewModel.isGlobalMode());
        assertEquals("已为您开启全局模式，重新开启VPN后开始生效！", shadowOf((AlertDialog) fragment.tipDialog.getDialog()).getMessage());
        click(views.swAll);
        assertFalse(BaseViewModel.isGlobalMode());
        assertEquals(com.v2ray.ang.util.Utils.ACTION_STOP, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
