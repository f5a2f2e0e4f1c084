/*
 * Package-private abstract Closeable base that declares no members of its own.
 */
package app.lifecycle2;

import java.io.Closeable;

abstract class ClosableResource implements Closeable {
}
