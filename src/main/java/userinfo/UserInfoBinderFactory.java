/*
 * Returns a new UserInfoBinder on each call.
 */
package userinfo;

public class UserInfoBinderFactory {
    public static UserInfoBinder create() {
        return new UserInfoBinder();
    }
}
