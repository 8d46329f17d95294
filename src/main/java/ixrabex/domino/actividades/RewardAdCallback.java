/*
 * Handles the end of a full-screen rewarded ad shown from DominoActivity. When the ad closes, it
 * clears the activity's ad reference, redraws the rivals, and logs whether the reward was earned.
 * It then tells the RewardHandler's reward state and schedules resumeGame on the activity's
 * handler. If the ad cannot be shown, it redraws all four players, reports a failure and resumes
 * at once.
 */
package ixrabex.domino.actividades;

import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import ixrabex.domino.R;

import rewards.RewardHandler;

/**
 * Recompensas de DominoActivity
 */
class RewardAdCallback extends FullScreenContentCallback {

    /**
     * These fields reach straight into DominoActivity's rewardedAd, rewardEarned, analytics,
     * handler and animationDelay.
     */
    final DominoActivity activity;
    final RewardHandler rewardHandler;

    RewardAdCallback(DominoActivity activity, RewardHandler rewardHandler) {
        this.activity = activity;
        this.rewardHandler = rewardHandler;
    }

    private void finishRewardSuccess() {

        activity.resumeGame();

    }

    private void showRewardFailedMessage() {

        activity.showBubble(0, activity.getString(R.string.bocadillo_recompensa_no_conseguida), false);

    }

    private void finishRewardFailure() {

        activity.resumeGame();

    }

    /**
     * Fin del anuncio a pantalla completa
     */
    @Override
    public void onAdDismissedFullScreenContent() {

        // Clears the activity's reference to the ad that has just been shown. Only seats 1 to 3
        // are refreshed on this path.
        activity.rewardedAd = null;

        for (int i = 1; i < 4; i++) {
            activity.refreshPlayer(i);
        }

        // Conseguido premio
        if (activity.rewardEarned) {

            // Analytics
            Bundle params = new Bundle();
            // rewardEarned is read when the ad is dismissed, so whatever sets it must have run by
            // then. Both branches log under the same propuesta value.
            params.putString("propuesta", "cambiar_fichas");
            activity.analytics.logEvent("recompensa_conseguida", params);

            // The resume waits 18 animation steps. The 18L makes the product a long; for example,
            // an animationDelay of 100 gives 1800 ms.
            rewardHandler.rewardState().onRewardEarned();

            // Terminar despues de un tiempo
            activity.handler.postDelayed(this::finishRewardSuccess, activity.animationDelay * 18L);

        } else {

            // Analytics
            Bundle params = new Bundle();
            params.putString("propuesta", "cambiar_fichas");
            activity.analytics.logEvent("recompensa_no_conseguida", params);

            rewardHandler.rewardState().onRewardFailed();

            // Mostrar mensaje y terminar despues de un tiempo
            activity.handler.postDelayed(this::showRewardFailedMessage, activity.animationDelay);
            // The message appears after one animation step, while the resume waits a fixed 2500 ms
            // whatever animationDelay is.
            activity.handler.postDelayed(this::finishRewardFailure, 2500L);

        }

    }

    /**
     * Error al mostrar el anuncio completo
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {

        activity.rewardedAd = null;

        // Unlike the dismiss path, this refreshes all four seats and resumes immediately with no
        // delay.
        for (int i = 0; i < 4; i++) {
            activity.refreshPlayer(i);
        }

        rewardHandler.rewardState().onRewardFailed();
        activity.resumeGame();

    }

    /**
     * Mostrar anuncio
     */
    @Override
    public void onAdShowedFullScreenContent() {

        // No hacer nada

    }

}
