package unnamed;

import java.io.File;

/**
 * The file system as ThumbStreamOpener sees it: a file for a path, whether it exists and its
 * length.
 */
public class FileService {
    public boolean exists(File file) {
        return file.exists();
    }

    public long length(File file) {
        return file.length();
    }

    public File get(String path) {
        return new File(path);
    }
}
