/*
 * Something that can be released through one no-argument call.
 */
package camera;

public interface ReleasableResource {
    void release();
}
