/*
 * Outcome of one join attempt: state 0 while pending, 1 on a match, -1 after fail(), which also
 * records the failing step and error id.
 */
package app.matchmaking;

import com.taltabex.aeaeaengine.services.UserAttributes;
import com.taltabex.aeaeaengine.services.playfab.PlayFabErrors;

public final class JoinResult {
    public UserAttributes attributes;
    public byte state = 0;
    public boolean isHost;
    public byte step = 0;
    public int errorId = PlayFabErrors.PlayFabErrorCode.Unknown.id;
    public final void fail(byte s, PlayFabErrors.PlayFabErrorCode e) {step=s;errorId=e.id;state=-1;}
}
