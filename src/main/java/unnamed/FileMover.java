/*
 * Moves a directory tree by walking it with a visitor. Each directory is recreated under the
 * target before its contents are visited, each file is moved to the same relative path, and each
 * source directory is deleted after its contents. The visitor records a failed move or delete in a
 * flag, and moveDirectory turns that flag into one IOException once the walk ends, so the walk
 * continues past individual failures.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class FileMover {

    private static final Logger LOGGER = LogManager.getLogger(FileMover.class);

    private FileMover() {
        // no instances
    }

    public static void moveDirectory(Path sourcePath, Path targetPath) throws IOException {
        MoveVisitor visitor = new MoveVisitor(sourcePath, targetPath);
        Files.walkFileTree(sourcePath, visitor);
        // A failed move leaves its source directory non-empty, so the later delete of that
        // directory also fails.
        if (!visitor.success) {
            throw new IOException("Could not move all of " + sourcePath + " to " + targetPath);
        }
    }

    // Moves every file into the target tree and deletes each source directory once it has been visited
    private static class MoveVisitor extends SimpleFileVisitor<Path> {

        private final Path sourceRoot;
        private final Path targetRoot;
        private final StandardCopyOption replaceOption = StandardCopyOption.REPLACE_EXISTING;
        /**
         * Cleared by a failed move or delete and never set back, so one visitor serves one walk.
         */
        private boolean success = true;

        MoveVisitor(Path fromPath, Path toPath) {
            sourceRoot = fromPath;
            targetRoot = toPath;
        }

        public FileVisitResult createDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
            try {
                // Maps by relativizing against the source root and resolving against the target,
                // so src/a/b becomes dst/a/b and the root itself maps to the target root.
                Path targetPath = targetRoot.resolve(sourceRoot.relativize(dir));
                if (!Files.exists(targetPath)) {
                    Files.createDirectory(targetPath);
                }
            } catch (IOException ex) {
                // A failure here is only logged; the moves into that directory then fail and clear
                // success.
                LOGGER.warn("Create dir failed: " + dir.toString(), ex);
            }

            return FileVisitResult.CONTINUE;
        }

        public FileVisitResult moveFile(Path file, BasicFileAttributes attrs) throws IOException {
            try {
                // Existing target files are overwritten.
                Files.move(file, targetRoot.resolve(sourceRoot.relativize(file)), replaceOption);
            } catch (IOException ex) {
                LOGGER.warn("Move failed: " + file.toString(), ex);
                success = false;
            }
            return FileVisitResult.CONTINUE;
        }

        public FileVisitResult deleteDirectory(Path dir, IOException exc) throws IOException {
            // Deletion succeeds only for an empty directory, which holds when every entry in it
            // was moved; the source root itself is removed last.
            if (!dir.toFile().delete()) {
                success = false;
            }
            return FileVisitResult.CONTINUE;
        }

        @Override
        public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException {
            // Any exception passed in from the walk is ignored and deletion is still attempted.
            return deleteDirectory(dir, e);
        }

        @Override
        public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) throws IOException {
            return moveFile(file, attributes);
        }

        @Override
        public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attributes) throws IOException {
            return createDirectory(dir, attributes);
        }

    }
}
