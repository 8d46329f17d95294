/*
 * Rebuilds a PlayerLevel from a Parcel by reading tagged fields until the position reaches end,
 * then building the level from them.
 */
package games.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.PlayerLevel;

public final class PlayerLevelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = n2.a_2.z(parcel);
        long minXp = 0L;
        long maxXp = 0L;
        int levelNumber = 0;

        while (parcel.dataPosition() < end) {
            int header = n2.a_2.s(parcel);
            // Tag 1 fills levelNumber, tag 2 minXp and tag 3 maxXp. Other tags go to n2.a_2.y and
            // change nothing, and a field that never appears stays 0.
            switch (n2.a_2.m(header)) {
                case 1:
                    levelNumber = n2.a_2.u(parcel, header);
                    break;
                case 2:
                    minXp = n2.a_2.v(parcel, header);
                    break;
                case 3:
                    maxXp = n2.a_2.v(parcel, header);
                    break;
                default:
                    n2.a_2.y(parcel, header);
            }
        }

        n2.a_2.l(parcel, end);
        return new PlayerLevel(levelNumber, minXp, maxXp);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlayerLevel[size];
    }
}
