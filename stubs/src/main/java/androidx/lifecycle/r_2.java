/* Replacement for AndroidX's lifecycle owner role; nothing calls its members. */
package androidx.lifecycle;

public interface r_2 {
}
