/*
 * A flag that starts false. onRewardEarned sets it, onRewardFailed clears it, and isEarned reports
 * whichever of those two was called last.
 */
package rewards;

/**
 * Whether the last rewarded ad earned the player a change of tiles.
 */
public class RewardState {
    private boolean earned;

    public void onRewardEarned() {
        this.earned = true;
    }

    public void onRewardFailed() {
        this.earned = false;
    }

    public boolean isEarned() {
        return this.earned;
    }
}
