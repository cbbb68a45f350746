/*
 * View model for the me screen. Each action calls the user API through request, whose callback
 * runs on the main thread. Results go either to the attached ResultListener (fetchUserInfo) or out
 * as ViewEvent and WebResult values on two LiveData streams, and user info is also cached as JSON
 * text in preferences.
 */
package cn.sd.ld.ui.me.viewmodel;

import android.webkit.URLUtil;

import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import cn.sd.ld.ui.bean.UserInfoBean;

import event.ViewEvent;

import java.util.ArrayList;

import model.SignInResult;
import model.WebResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.CommonUtils;

public class MeViewModel extends BaseViewModel {
    private final MutableLiveData<ViewEvent> eventLiveData = new MutableLiveData<>();
    private final MutableLiveData<WebResult> webLiveData = new MutableLiveData<>();

    public MutableLiveData<ViewEvent> getEventLiveData() {
        return eventLiveData;
    }

    public MutableLiveData<WebResult> getWebLiveData() {
        return webLiveData;
    }

    public UserInfoBean getUserInfo() {
        try {
            String stored = prefs().getString("user_info", null);
            // A missing entry, or text that does not parse as JSON, gives null instead of an
            // exception.
            return stored == null ? null : new UserInfoBean(new JSONObject(stored));
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveUserInfo(UserInfoBean userInfo) {
        prefs().edit().putString("user_info", userInfo.json.toString()).apply();
    }

    public void fetchUserInfo() {
        // A failed request gives the listener a null tag, code -1 and populated false. Otherwise
        // the tag wraps the data object, and a missing code reads as 0.
        request("GET", "api/user/info", json -> listener.onResult(json == null ? null : new UserInfoBean(json.optJSONObject("data")),
                json == null ? -1 : json.optInt("code"), json != null));
    }

    public void signIn() {
        request("POST", "api/user/signin", json -> {
            if (json != null && json.optInt("code") == 0) {
                eventLiveData.setValue(new ViewEvent("SING_SUCCESS", new SignInResult(json.optJSONObject("data").optLong("reward"))));
            } else {
                // Any reply with a nonzero code shows its msg as a toast, and a failed request
                // shows a network-failure text.
                CommonUtils.showToast(json == null ? "网络连接失败" : json.optString("msg"));
            }
        });
    }

    public void loadData(boolean showLoading) {
        request("GET", "api/user/info", json -> {
            if (json != null && json.optInt("code") == 0) {
                // With code 0 the reply must hold data.signed_days; each entry becomes a string in
                // the success event's list.
                JSONArray days = json.optJSONObject("data").optJSONArray("signed_days");
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < days.length(); i++) {
                    list.add(days.optString(i));
                }
                eventLiveData.setValue(new ViewEvent("success", list));
            }
        });
    }

    public void checkUser() {
        request("GET", "api/user/info", json -> eventLiveData.setValue(new ViewEvent(json != null ? "check_user_success" : "check_user_fail", null)));
    }

    public void loadWebUrl(String url) {
        // postValue can be called from any thread. success is true when the url is an http or
        // https address.
        webLiveData.postValue(new WebResult(URLUtil.isNetworkUrl(url), url));
    }

    public String formatDuration(long seconds) {
        // Example: 3660 s is 0 days, 1 hour and 1 minute, giving 1小时1分钟, while 86400 s gives just
        // 1天. Zero minutes are shown only when days and hours are both zero.
        long days = seconds / 86400, hours = seconds % 86400 / 3600, minutes = seconds % 3600 / 60;
        return (days > 0 ? days + "天" : "") + (hours > 0 ? hours + "小时" : "")
                + (minutes > 0 || days + hours == 0 ? minutes + "分钟" : "");
    }
}
