package unnamed;

import java.util.Random;

public final class RandomUtils {
    private static final Random random = new Random();

    private RandomUtils() {
    }

    /**
     * @return a whole number from min to max, both included
     */
    public static int randomBetween(int min, int max) {
        // max must not be below min; e.g. 4 to 8 is 4 plus nextInt(5).
        return min + random.nextInt(max - min + 1);
    }
}
