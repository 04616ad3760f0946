package client;

/**
 * Stand-in for Play services' TelemetryLoggingOptions: the options a telemetry client is built
 * with.
 */
public final class ClientOptions {
}
