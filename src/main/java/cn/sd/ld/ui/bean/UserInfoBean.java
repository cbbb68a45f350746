/*
 * Read-only view of a user info JSON object. Each getter reads one key with optString or
 * optBoolean, so a missing key gives an empty string or false rather than an exception.
 */
package cn.sd.ld.ui.bean;

import org.json.JSONObject;

public class UserInfoBean {
    public final JSONObject json;

    public UserInfoBean(JSONObject json) {
        this.json = json;
    }

    public String getAccount() {
        return json.optString("account");
    }

    public String getUsername() {
        return json.optString("username");
    }

    public boolean isSignedIn() {
        return json.optBoolean("signed_in");
    }

    public String getPartnerUrl() {
        return json.optString("partner_url");
    }

    public String getServiceTitle() {
        return json.optString("service_title");
    }

    public String getServiceUrl() {
        return json.optString("service_url");
    }

    public boolean isContactEnabled() {
        return json.optBoolean("contact");
    }
}
