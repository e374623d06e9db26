package app.libinfo;

import kotlin.KotlinVersion;

public abstract class KotlinVersions {
    // Returns null when the Kotlin runtime is not on the class path
    public static String getKotlinVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
