package model;

/**
 * The logged-in user, as the accounts server returns it. A new Session is an empty, logged-out
 * user on the free trial.
 */
public class Session {

    public String userId;
    public String token;
    public String email = "";
    public String password;
    public String name;
    public String dateFirstLoggedIn;
    /**
     * True for a trial user; false once the user owns a purchase code.
     */
    public boolean freeUser = true;
}
