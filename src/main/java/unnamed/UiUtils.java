package unnamed;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * The game's sounds: played only while sound is on.
 */
public final class UiUtils {
    /**
     * Null until prepareSound runs; playSound and stopSound need it.
     */
    private static SoundPool soundPool;
    // raw resource id to the pool's sound id
    private static final SparseIntArray sounds = new SparseIntArray();
    private static boolean soundOn = true;

    private UiUtils() {
    }

    public static void setSoundOn(boolean on) {
        soundOn = on;
    }

    /**
     * make a new sound pool with the given sound loaded
     * @param context context
     * @param rawId raw resource id of the sound
     */
    public static void prepareSound(Context context, int rawId) {
        // The old pool's sound ids mean nothing in the new pool, so the map is cleared as well.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool.Builder().build();
        sounds.clear();
        sounds.put(rawId, soundPool.load(context, rawId, 1));
    }

    /**
     * play a prepared sound
     * @param context context
     * @param rawId raw resource id of the sound
     * @param loop loop count, -1 for ever
     * @return the stream id, or -1 when sound is off
     */
    public static int playSound(Context context, int rawId, int loop) {
        if (!soundOn) {
            return -1;
        }
        // An unprepared rawId maps to 0 in the SparseIntArray.
        return soundPool.play(sounds.get(rawId), 1f, 1f, 1, loop, 1f);
    }

    public static void stopSound(int streamId) {
        soundPool.stop(streamId);
    }
}
