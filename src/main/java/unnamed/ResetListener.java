package unnamed;

/**
 * Hears that the game has been reset for the next spin.
 */
public interface ResetListener {
    /**
     * A single callback with no arguments, for the reset that follows a spin.
     */
    void onSpinReset();
}
