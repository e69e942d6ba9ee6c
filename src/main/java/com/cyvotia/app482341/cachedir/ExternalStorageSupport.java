/*
 * Checks once, in a static initializer, whether Context declares getExternalFilesDir(String), and
 * stores the answer in a static flag. initialize() has an empty body, so calling it only forces
 * the class to load and the check to run.
 */
package com.cyvotia.app482341.cachedir;

/**
 * Detects if Android context supports <code>getExternalFilesDir()</code>
 * method.
 */
public final class ExternalStorageSupport {

    private static boolean externalFilesDirAvailable;

    static {
        try {
            Class contextClass = Class.forName("android.content.Context");
            contextClass.getDeclaredMethod("getExternalFilesDir", String.class);
            // Reached only when the lookup did not throw; if the method is missing, the flag keeps
            // its default of false.
            externalFilesDirAvailable = true;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
        }
    }

    public static void initialize() {
    }

    public static boolean isExternalFilesDirAvailable() {
        return externalFilesDirAvailable;
    }

}
