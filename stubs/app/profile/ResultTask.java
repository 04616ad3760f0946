package app.profile;

import com.google.android.gms.signin.internal.zak;

/**
 * Stand-in for Play services' runnable that hands a sign-in result to its connection on the
 * handler's thread.
 */
public final class ResultTask implements Runnable {
    public final ClientImpl client;
    public final zak response;
    public final int kind;

    public ResultTask(ClientImpl client, zak response, int kind) {
        this.client = client;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public void run() {
        client.signInResponse = response;
    }
}
