/* Flutter host stand-in: the answer to a method call. */
package channel;

public interface CallResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);
}
