/*
 * Class with a private constructor and no members, so it cannot be instantiated from outside.
 */
package support

class SupportMarker private constructor()
