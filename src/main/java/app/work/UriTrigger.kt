/*
 * Holds a Uri plus a descendants flag, with equality and hashing both taken over the two fields.
 */
package app.work

import android.net.Uri

class UriTrigger(val triggerForDescendants: Boolean, val uri: Uri) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (UriTrigger::class.java != other?.javaClass) {
            return false
        }
        other as UriTrigger
        if (uri != other.uri) {
            return false
        }
        return triggerForDescendants == other.triggerForDescendants
    }

    /**
     * Equal triggers always share a hash: 31 times the uri hash, plus the Boolean hash.
     */
    override fun hashCode(): Int = uri.hashCode() * 31 + triggerForDescendants.hashCode()
}
