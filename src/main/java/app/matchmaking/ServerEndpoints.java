/*
 * Mutable holder of six string fields with no behaviour.
 */
package app.matchmaking;

public final class ServerEndpoints {
    public String token;
    public String host;
    public String port;
    public String region;
    public String path;
    public String fallbackHost;
}
