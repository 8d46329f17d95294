/*
 * Client for listing leaderboards, loading top scores and submitting scores.
 */
package games.api;

public interface LeaderboardsClient {
    s3.i_2 getAllLeaderboardsIntent();
    s3.i_2 loadTopScores(String leaderboardId, int span, int collection);
    void submitScore(String leaderboardId, long score);
}
