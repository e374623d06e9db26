/*
 * Immutable pair of library name and version, with value-based equals and hashCode so equal pairs
 * are stored once in a Set such as the one LibraryInfo describes.
 */
package app.libinfo;

import app.util.OutlinedHelpers;

public final class LibraryVersion {

    public final String libraryName;

    public final String version;

    public LibraryVersion(String libraryName, String version) {
        // Both fields are required; a null name or version throws NullPointerException naming the
        // field.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion libraryVersion = (LibraryVersion) obj;
        if (!this.libraryName.equals(libraryVersion.libraryName) || !this.version.equals(libraryVersion.version)) {
            result = false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Both fields feed the hash, matching the fields equals compares, so equal pairs hash
        // alike.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        String name = this.libraryName;
        String ver = this.version;
        // The prefix and name are built here; the builder, the version and "}" then go to
        // OutlinedHelpers to finish the text.
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(name);
        sb.append(", version=");
        return OutlinedHelpers.appendAndToString(sb, ver, "}");
    }
}
