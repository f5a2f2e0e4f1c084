/*
 * Computes Fibonacci numbers iteratively in Long.
 */
package network.util

object BackoffMath {
    /**
     * fibonacci(0) is 0 and fibonacci(1) is 1.
     */
    fun fibonacci(n: Int): Long {
        var current = 0L
        var next = 1L
        // For n = 3 the pair moves (0,1)→(1,1)→(1,2)→(2,3), so the result is 2; a non-positive n
        // returns 0.
        repeat(n) {
            val sum = current + next
            current = next
            next = sum
        }
        return current
    }
}
