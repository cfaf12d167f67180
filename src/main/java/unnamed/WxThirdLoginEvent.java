package unnamed;

/**
 * EventBus event for wxThirdLogin: text is the code of a granted WeChat login.
 */
public class WxThirdLoginEvent {
    public String text;

    public WxThirdLoginEvent(String text) {
        this.text = text;
    }
}
