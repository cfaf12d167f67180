package unnamed;

/**
 * EventBus event for wxThirdLogin: code is the code of a granted WeChat login.
 */
public class WxThirdLoginEvent {
    public String code;

    public WxThirdLoginEvent(String code) {
        this.code = code;
    }
}
