/*
 * Client whose setPopupView takes the view used for popups.
 */
package games.api;

import android.view.View;

public interface InvitationsClient {
    s3.i_2 setPopupView(View popupView);
}
