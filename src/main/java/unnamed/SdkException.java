/*
 * Checked exception carrying only a message, visible within this package.
 */
package unnamed;

final class SdkException extends Exception {

    SdkException(String message){
        super(message);
    }
}
