package games.api;

import com.google.android.gms.common.data.DataHolder;

public abstract class SafeDataRef extends l2.d_2 {
    public SafeDataRef(DataHolder holder, int row) {
        super(holder, row);
    }

    /**
     * Same checks as getStringOrNull, but here the caller's default is returned.
     */
    protected final int getIntOrDefault(String column, int defaultValue) {
        return !this.f(column) || i(column) ? defaultValue : this.c(column);
    }

    // Returns null, not the given default, when the column is missing or null.
    protected final String getStringOrNull(String column, String defaultValue) {
        return !this.f(column) || i(column) ? null : this.e(column);
    }
}
