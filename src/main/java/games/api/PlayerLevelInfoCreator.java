/*
 * Rebuilds a PlayerLevelInfo from a Parcel by reading tagged fields until the position reaches
 * end. The current and next levels are nested PlayerLevel objects read through
 * PlayerLevel.CREATOR.
 */
package games.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.PlayerLevel;
import com.google.android.gms.games.PlayerLevelInfo;

public final class PlayerLevelInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = n2.a_2.z(parcel);
        long currentXp = 0L;
        long lastLevelUp = 0L;
        PlayerLevel currentLevel = null;
        PlayerLevel nextLevel = null;

        while (parcel.dataPosition() < end) {
            int header = n2.a_2.s(parcel);
            // Tags 1 and 2 fill currentXp and lastLevelUp, and tags 3 and 4 fill the two levels.
            // Other tags go to n2.a_2.y, and missing values stay 0 or null.
            switch (n2.a_2.m(header)) {
                case 1:
                    currentXp = n2.a_2.v(parcel, header);
                    break;
                case 2:
                    lastLevelUp = n2.a_2.v(parcel, header);
                    break;
                case 3:
                    currentLevel = (PlayerLevel) n2.a_2.f(parcel, header, PlayerLevel.CREATOR);
                    break;
                case 4:
                    nextLevel = (PlayerLevel) n2.a_2.f(parcel, header, PlayerLevel.CREATOR);
                    break;
                default:
                    n2.a_2.y(parcel, header);
            }
        }

        n2.a_2.l(parcel, end);
        return new PlayerLevelInfo(currentXp, lastLevelUp, currentLevel, nextLevel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlayerLevelInfo[size];
    }
}
