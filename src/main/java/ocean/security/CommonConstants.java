package ocean.security;

/**
 * <html><body><b>
 * 一些通用的常量
 * </b>
 * </body></html>
 */
public interface CommonConstants {
    String LOGIN_USER_ACCOUNT = "login_user_account";
    /**
     * Used as the default value of NeedRoles when none is given.
     */
    String ROLE_DEFAULT = "role_default";
}
