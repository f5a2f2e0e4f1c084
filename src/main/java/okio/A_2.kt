/*
 * Sink that writes Buffer bytes to an OutputStream one segment at a time, removing them from the
 * buffer.
 */
package okio

import java.io.OutputStream

internal class A_2(
  private val out: OutputStream,
  private val timeout: Timeout
) : Sink {

  override fun write(source: Buffer, byteCount: Long) {
    checkOffsetAndCount(source.size, 0L, byteCount)

    var remaining = byteCount
    while (remaining > 0L) {
      timeout.throwIfReached()
      val head = source.head!!
      // Example: with 10000 requested and 8192 in the head, it copies 8192, then loops for 1808.
      val toCopy = minOf(remaining, head.limit - head.pos).toInt()
      out.write(head.data, head.pos, toCopy)

      head.pos += toCopy
      remaining -= toCopy
      source.size -= toCopy.toLong()

      // Drained segments go back to SegmentPool for reuse.
      if (head.pos == head.limit) {
        source.head = head.pop()
        SegmentPool.recycle(head)
      }
    }
  }

  override fun flush() {
    out.flush()
  }

  override fun close() {
    out.close()
  }

  override fun timeout() = timeout

  override fun toString() = "sink($out)"
}
