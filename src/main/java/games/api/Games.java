/*
 * Access point for the Google Play Games client API. It defines the OAuth scopes and two API
 * descriptors, standard and first-party, which share one client key and are built by
 * BaseClientBuilder subclasses. It also holds static entry points for achievements, events,
 * players, invitations, leaderboards, notifications, quests and snapshots. The client factories
 * take an Activity and a signed-in account, build GamesOptions for that account with
 * createGamesOptions, and wrap both in a client. GamesOptions turns its settings into a Bundle and
 * defines equality over the options that can vary; GamesOptionsBuilder supplies the defaults and
 * can copy an existing options object.
 */
package games.api;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import m3.y_2;

public abstract class Games {
    /**
     * A single key is shared by API and API_1P.
     */
    static final j2.a_2.g_2 CLIENT_KEY = new j2.a_2.g_2();
    private static final j2.a_2.a_3 CLIENT_BUILDER = new ClientBuilder();
    private static final j2.a_2.a_3 CLIENT_BUILDER_1P = new FirstPartyClientBuilder();
    /**
     * OAuth scope strings that can be requested for these APIs.
     */
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Scope SCOPE_GAMES_LITE = new Scope("https://www.googleapis.com/auth/games_lite");
    public static final Scope SCOPE_DRIVE_APPDATA = new Scope("https://www.googleapis.com/auth/drive.appdata");
    public static final j2.a_2 API = new j2.a_2("Games.API", CLIENT_BUILDER, CLIENT_KEY);
    public static final Scope SCOPE_GAMES_FIRST_PARTY = new Scope("https://www.googleapis.com/auth/games.firstparty");
    public static final j2.a_2 API_1P = new j2.a_2("Games.API_1P", CLIENT_BUILDER_1P, CLIENT_KEY);
    public static final AchievementsApi ACHIEVEMENTS = new m3.h_2();
    public static final x2.a_2 EVENTS = new m3.b_2();
    public static final y2.a_2 PLAYERS = new m3.d_2();
    public static final b3.e_2 INVITATIONS = new m3.n_2();
    public static final LeaderboardsApi LEADERBOARDS = new m3.o_2();
    public static final c3.a_2 NOTIFICATIONS = new m3.p_2();
    public static final d3.a_2 QUESTS = new m3.q_2();
    public static final e3.a_2 SNAPSHOTS = new m3.s_2();

    /**
     * The account goes to m2.i_2.m with a "must not be null" message before any options are built
     * from it.
     */
    public static GameCallbacks getGamesClient(Activity activity, GoogleSignInAccount account) {
        m2.i_2.m(account, "GoogleSignInAccount must not be null");
        return new y_2(activity, createGamesOptions(account));
    }

    public static InvitationsClient getInvitationsClient(Activity activity, GoogleSignInAccount account) {
        m2.i_2.m(account, "GoogleSignInAccount must not be null");
        return new m3.f_2(activity, createGamesOptions(account));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        m2.i_2.m(account, "GoogleSignInAccount must not be null");
        return new m3.l_2(activity, createGamesOptions(account));
    }

    /**
     * Starts from the builder defaults (popup shown, gravity 17, empty proxyApis, apiVersion 9)
     * and then sets the account and replaces the default sdkVariant 4368 with 1052947.
     */
    public static GamesOptions createGamesOptions(GoogleSignInAccount account) {
        GamesOptions.GamesOptionsBuilder builder = new GamesOptions.GamesOptionsBuilder(null, null);
        builder.account = account;
        builder.setSdkVariant(1052947);
        return builder.build();
    }

    /**
     * Every field is final except signInOptions, which is public and can be reassigned.
     */
    public static final class GamesOptions implements j2.a_2.d_2, j2.a_2.d_2.a_3 {
        public final boolean headless;
        public final boolean showConnectingPopup;
        public final int connectingPopupGravity;
        public final boolean retryingSignIn;
        public final int sdkVariant;
        public final String forceResolveAccountKey;
        public final ArrayList proxyApis;
        public final boolean unauthenticated;
        public final boolean skipPgaCheck;
        public final boolean skipWelcomePopup;
        public final GoogleSignInAccount googleSignInAccount;
        public final String realClientPackageName;
        private final int gameRunToken;
        public final int apiVersion;
        public final String forceResolveGameRunToken;
        /**
         * Takes no part in equals or hashCode.
         */
        public z2.q_2 signInOptions;

        // Only some arguments are kept; the remaining options are fixed values.
        GamesOptions(boolean headless, boolean showConnectingPopup, int connectingPopupGravity, boolean retryingSignIn,
                     int sdkVariant, String forceResolveAccountKey, ArrayList proxyApis, boolean unauthenticated,
                     boolean skipPgaCheck, boolean skipWelcomePopup, GoogleSignInAccount googleSignInAccount,
                     String realClientPackageName, int gameRunToken, int apiVersion,
                     String forceResolveGameRunToken, z2.q_2 signInOptions, OptionsAccess access) {
            // Kept: showConnectingPopup, gravity, sdkVariant, proxyApis, account, apiVersion and
            // signInOptions. The flags are false, the strings null and gameRunToken 0.
            this.headless = false;
            this.showConnectingPopup = showConnectingPopup;
            this.connectingPopupGravity = connectingPopupGravity;
            this.retryingSignIn = false;
            this.sdkVariant = sdkVariant;
            this.forceResolveAccountKey = null;
            this.proxyApis = proxyApis;
            this.unauthenticated = false;
            this.skipPgaCheck = false;
            this.skipWelcomePopup = false;
            this.googleSignInAccount = googleSignInAccount;
            this.realClientPackageName = null;
            this.gameRunToken = 0;
            this.apiVersion = apiVersion;
            this.forceResolveGameRunToken = null;
            this.signInOptions = signInOptions;
        }

        @Override
        public final GoogleSignInAccount G0() {
            return this.googleSignInAccount;
        }

        /**
         * Writes each option under its games key. The fixed options go in as literal false or
         * null, gameRunToken as a null string, and signInOptions is left out; proxyApis is stored
         * as a string list.
         */
        public final Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.google.android.gms.games.key.isHeadless", false);
            bundle.putBoolean("com.google.android.gms.games.key.showConnectingPopup", this.showConnectingPopup);
            bundle.putInt("com.google.android.gms.games.key.connectingPopupGravity", this.connectingPopupGravity);
            bundle.putBoolean("com.google.android.gms.games.key.retryingSignIn", false);
            bundle.putInt("com.google.android.gms.games.key.sdkVariant", this.sdkVariant);
            bundle.putString("com.google.android.gms.games.key.forceResolveAccountKey", null);
            bundle.putStringArrayList("com.google.android.gms.games.key.proxyApis", this.proxyApis);
            bundle.putBoolean("com.google.android.gms.games.key.unauthenticated", false);
            bundle.putBoolean("com.google.android.gms.games.key.skipPgaCheck", false);
            bundle.putBoolean("com.google.android.gms.games.key.skipWelcomePopup", false);
            bundle.putParcelable("com.google.android.gms.games.key.googleSignInAccount", this.googleSignInAccount);
            bundle.putString("com.google.android.gms.games.key.realClientPackageName", null);
            bundle.putInt("com.google.android.gms.games.key.API_VERSION", this.apiVersion);
            bundle.putString("com.google.android.gms.games.key.gameRunToken", null);
            return bundle;
        }

        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            } else {
                if (o instanceof GamesOptions) {
                    GamesOptions other = (GamesOptions) o;
                    boolean headless = other.headless;
                    // Only the kept options are compared, because the fixed ones are equal in
                    // every instance; TextUtils.equals(null, null) is always true.
                    if (this.showConnectingPopup == other.showConnectingPopup && this.connectingPopupGravity == other.connectingPopupGravity && this.sdkVariant == other.sdkVariant && this.proxyApis.equals(other.proxyApis) && (this.googleSignInAccount == null ? other.googleSignInAccount == null : this.googleSignInAccount.equals(other.googleSignInAccount)) && TextUtils.equals(null, null) && this.apiVersion == other.apiVersion && m2.g_2.a(null, null)) {
                        return true;
                    }
                }

                return false;
            }
        }

        @Override
        public final int hashCode() {
            // The constant factors stand for the options that are always false or null.
            int result = (((((this.showConnectingPopup ? 1 : 0) + 16337) * 31 + this.connectingPopupGravity) * 961 + this.sdkVariant) * 961 + this.proxyApis.hashCode()) * 923521;
            return ((result + (this.googleSignInAccount == null ? 0 : this.googleSignInAccount.hashCode())) * 29791 + this.apiVersion) * 31;
        }

        public static final class GamesOptionsBuilder {
            private static final AtomicInteger ID_COUNTER = new AtomicInteger(0);
            boolean showPopup = true;
            int connectingPopupGravity = 17;
            int sdkVariant = 4368;
            ArrayList proxyApis = new ArrayList<>();
            GoogleSignInAccount account = null;
            int apiVersion = 9;
            z2.q_2 signInOptions = z2.q_2.a;

            /**
             * Copies the settings of an existing options object; proxyApis is the same list
             * object, so a change to it shows in both.
             */
            GamesOptionsBuilder(GamesOptions options, OptionsBuilderAccess access) {
                if (options != null) {
                    this.showPopup = options.showConnectingPopup;
                    this.connectingPopupGravity = options.connectingPopupGravity;
                    this.sdkVariant = options.sdkVariant;
                    this.proxyApis = options.proxyApis;
                    this.account = options.googleSignInAccount;
                    this.apiVersion = options.apiVersion;
                    this.signInOptions = options.signInOptions;
                }

            }


            /**
             * Always passes false, null and 0 for the fixed options, matching what the constructor
             * stores anyway.
             */
            public GamesOptions build() {
                return new GamesOptions(false, this.showPopup, this.connectingPopupGravity, false, this.sdkVariant, null, this.proxyApis, false, false, false, this.account, null, 0, this.apiVersion, null, this.signInOptions, null);
            }

            /**
             * Returns this builder so calls can be chained before build.
             */
            public GamesOptionsBuilder setSdkVariant(int sdkVariant) {
                this.sdkVariant = sdkVariant;
                return this;
            }

            /**
             * Leaves every field at its initializer default; BaseClientBuilder uses it when no
             * options are supplied.
             */
            GamesOptionsBuilder(OptionsBuilderAccess access) {
            }
        }
    }
}
