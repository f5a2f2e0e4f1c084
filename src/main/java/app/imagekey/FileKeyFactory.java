package app.imagekey;

import java.io.File;

import coil.request.Options;

/**
 * With includeTimestamp set, editing a file changes its key. An example key is "a.png:12345".
 */
public final class FileKeyFactory implements CacheKeyFactory {
    private final boolean includeTimestamp;

    public FileKeyFactory(boolean includeTimestamp) {
        this.includeTimestamp = includeTimestamp;
    }

    @Override
    public String key(Object obj, Options fetchContext) {
        // Any obj that is not a File throws ClassCastException.
        return fileKey((File) obj, fetchContext);
    }

    // Appends the last-modified time so a changed file gets a new key.
    public String fileKey(File file, Options fetchContext) {
        // File.lastModified gives 0 for a missing file, so the key then ends in ":0".
        return this.includeTimestamp ? file.getPath() + ':' + file.lastModified() : file.getPath();
    }
}
