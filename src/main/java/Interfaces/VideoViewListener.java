/*
 * Callback pair notifying an implementer of pause and start events.
 */
package Interfaces;

public interface VideoViewListener {

    void onPause();

    void onStart();
}
