/* Plain stand-in for CameraX 1.0-alpha's CameraX (a camera device; the served CameraX lacks this API): lens facing only. */
package androidx.camera.core;

public final class CameraX {

    public enum LensFacing { FRONT, BACK }
}
