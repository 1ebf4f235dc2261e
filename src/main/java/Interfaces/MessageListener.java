/*
 * Callback contract delivering one received message string to its implementer.
 */
package Interfaces;

public interface MessageListener {
    public abstract void messageReceived(String message);
}
