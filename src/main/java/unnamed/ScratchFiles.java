package unnamed;

import java.io.File;

/**
 * The folder for temporary files: file chunks, extracted zip entries and shadow copies.
 */
public final class ScratchFiles {

    /* Under the working directory, like data and logs; made here because temporary files can't be created in a missing folder. */
    public static final File scratchDir = new File("scratch").getAbsoluteFile();

    static {
        scratchDir.mkdirs();
    }

    private ScratchFiles() {
    }
}
