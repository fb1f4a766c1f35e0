/*
 * Stand-in for the games service's leaderboards and achievements: it keeps what it is given in
 * memory and sends nothing.
 */
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class Games {
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();

    private Games() {
    }

    public static final class Leaderboards {
        // the last score submitted to each leaderboard
        public final Map<String, Long> scores = new HashMap<>();

        /**
         * Ignores apiClient, even null; the real API needs a connected client.
         */
        public void submitScore(Object apiClient, String leaderboardId, long score) {
            scores.put(leaderboardId, score);
        }

        public Intent getLeaderboardIntent(Object apiClient, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }
    }

    public static final class Achievements {
        // the steps each achievement has been incremented by
        public final Map<String, Integer> steps = new HashMap<>();

        public void increment(Object apiClient, String achievementId, int count) {
            steps.merge(achievementId, count, Integer::sum);
        }
    }
}
