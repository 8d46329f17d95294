/*
 * A single accessor through which an implementer exposes its RewardState.
 */
package rewards;

/**
 * Holds the state of the rewarded-ad offer; GameController implements it.
 */
public interface RewardHandler {
    RewardState rewardState();
}
