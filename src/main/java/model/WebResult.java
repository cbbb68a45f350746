/*
 * Pairs a url with success, which MeViewModel sets when the url is an http or https address.
 */
package model;

public class WebResult {
    private final boolean success;
    private final String url;

    public WebResult(boolean success, String url) {
        this.success = success;
        this.url = url;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }
}
