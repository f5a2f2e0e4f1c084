/*
 * SessionConfigSource with no behaviour of its own, used as Diagnostics' initial sink.
 */
package app.adid;

final class NoOpSink implements SessionConfigSource {

    public NoOpSink() {}
}
