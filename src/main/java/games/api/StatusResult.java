/*
 * Wraps a Status in a j2.k_2. The private constructor leaves fromStatus as the only way to create
 * one.
 */
package games.api;

import com.google.android.gms.common.api.Status;

public final class StatusResult extends j2.k_2 {
    private StatusResult(Status status) {
        super(status);
    }

    public static StatusResult fromStatus(Status status) {
        return new StatusResult(status);
    }
}
