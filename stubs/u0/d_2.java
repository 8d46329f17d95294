package u0;

/**
 * Stand-in for Play Billing's connection listener, which cannot be had here.
 */
public interface d_2 {

    /** The connection was set up with this result. */
    void a(com.android.billingclient.api.d_2 result);

    /** The connection was lost. */
    void b();
}
