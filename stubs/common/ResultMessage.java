// Stand-in for a play-services-base certificates lookup response (dead library code): only the members this app calls.
package common;

public class ResultMessage {
    public ResultMessage(int code, String message, boolean success) {
    }
}
