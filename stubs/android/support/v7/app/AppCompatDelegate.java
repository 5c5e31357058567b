// Stand-in for the Support Library's AppCompatDelegate: from API 21 the platform loads vector
// drawables itself.
package android.support.v7.app;

public abstract class AppCompatDelegate {
    public static void setCompatVectorFromResourcesEnabled(boolean enabled) {
    }
}
