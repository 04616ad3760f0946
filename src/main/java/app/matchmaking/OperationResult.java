/*
 * Carries the result of one service call: ok with a value, or a failure with the stage to report
 * and a PlayFab error code, Unknown unless one is given.
 */
package app.matchmaking;

import com.taltabex.aeaeaengine.services.playfab.PlayFabErrors;

public final class OperationResult {
    public boolean ok = false;
    public byte stage = 0;
    public final PlayFabErrors.PlayFabErrorCode errorCode;
    public Object value;

    public OperationResult(byte trackStage) { errorCode = PlayFabErrors.PlayFabErrorCode.Unknown; stage = trackStage; }
    public OperationResult(Object data) { errorCode = PlayFabErrors.PlayFabErrorCode.Unknown; value=data; ok=true; }
    public OperationResult(byte trackStage, PlayFabErrors.PlayFabErrorCode code) { stage = trackStage; errorCode = code; }
}
