/*
 * Feature descriptors, each a name with a version number: LOAD_PROFILE_CAPABILITIES has version 2
 * and the others version 1. ALL_FEATURES collects all five in declaration order.
 */
package games.api;

public abstract class GamesFeatures {
    public static final com.google.android.gms.common.Feature ACCOUNT_SELECTION_INTENT = new com.google.android.gms.common.Feature("games_get_account_selection_intent", 1L);
    public static final com.google.android.gms.common.Feature PRIVACY_SETTINGS_INTENT = new com.google.android.gms.common.Feature("games_get_privacy_settings_intent", 1L);
    public static final com.google.android.gms.common.Feature LOAD_PLAYER_FORCE_RELOAD = new com.google.android.gms.common.Feature("games_load_player_force_reload", 1L);
    public static final com.google.android.gms.common.Feature LOAD_PROFILE_CAPABILITIES = new com.google.android.gms.common.Feature("games_load_profile_capabilities", 2L);
    public static final com.google.android.gms.common.Feature RECALL = new com.google.android.gms.common.Feature("games_recall", 1L);
    public static final com.google.android.gms.common.Feature[] ALL_FEATURES;

    static {
        // The static block runs after the field initializers above, so every element is already
        // set.
        ALL_FEATURES = new com.google.android.gms.common.Feature[]{ACCOUNT_SELECTION_INTENT, PRIVACY_SETTINGS_INTENT, LOAD_PLAYER_FORCE_RELOAD, LOAD_PROFILE_CAPABILITIES, RECALL};
    }
}
