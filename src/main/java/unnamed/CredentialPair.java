package unnamed;

/**
 * Stores account and password as given; both fields are private, unchecked.
 */
public class CredentialPair {
    private String account;
    private String password;

    public CredentialPair(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
