package unnamed;

/**
 * Hears that a reel's strip is ready.
 */
public interface ReelStateListener {
    /**
     * Called once, from the ReelAdapter constructor, after its items are filled.
     */
    void onReady();
}
