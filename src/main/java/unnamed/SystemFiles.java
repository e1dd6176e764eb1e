package unnamed;

import com.ralvotec.model.ShadowCopy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility class for various file operations.
 */
public final class SystemFiles {

    private static final Logger LOGGER = LogManager.getLogger(SystemFiles.class);

    /**
     * Deletes folder content.
     *
     * @param folder folder to delete
     */
    public static void deleteRecursively( File folder ) {

        try {
            Files.walkFileTree( folder.toPath(), new SimpleFileVisitor<Path>() {

                /**
                 * Visit a file and attempt to delete it.
                 *
                 * @param file   Path to a file
                 * @param attrs Attributes associated with the file
                 * @return Specified visitation action.
                 */
                @Override
                public FileVisitResult visitFile( Path file, BasicFileAttributes attrs ) throws IOException {

                    try {
                        file.toFile().setReadable( true );
                        file.toFile().setWritable( true );
                        Files.delete( file );
                    }
                    catch( IOException ex ) {
                        LOGGER.error( "Could not delete " + file, ex );
                    }
                    return FileVisitResult.CONTINUE;
                }

                /**
                 * Visit a folder and attempt to delete it.
                 *
                 * @param dir Path to a directory
                 * @param exc An I/O error or null
                 * @return Specified visitation action
                 */
                @Override
                public FileVisitResult postVisitDirectory( Path dir, IOException exc ) throws IOException {

                    if( exc == null ) {
                        if( !folder.toPath().equals( dir ) ) {
                            try {
                                Files.delete( dir );
                            }
                            catch( IOException ex ) {
                                LOGGER.error( "Could not delete " + dir, ex );
                            }
                        }
                    }
                    return FileVisitResult.CONTINUE;
                }
            } );
        }
        catch( NoSuchFileException ex ) {
            LOGGER.warn( "Could not delete folder {} - NoSuchFile", ex.getMessage() );
        }
        catch( IOException ex ) {
            LOGGER.warn( "Could not delete folder " + folder.toPath(), ex );
        }
    }

    /**
     * @return the name of the current user.
     */
    public static String getUserName() {
        return System.getProperty( "user.name" );
    }

    /**
     * Gets the windows %windir/ directory.
     *
     * @return The windows directory. i.e. C:/Windows
     */
    public static String getWindowsDirectory() {
        if( !Platform.isWindows ) {
            throw new IllegalStateException( "This is not a windows OS" );
        }
        return System.getenv( "windir" );
    }

    /**
     * Opens platform default browser.
     *
     * @param url URL to open.
     */
    public static void openBrowser( String url ) {
        try {
            Runtime.getRuntime().exec( Platform.isWindows ? new String[]{ "rundll32", "url.dll,FileProtocolHandler", url } :
                    new String[]{ "open", url } );
        }
        catch( IOException ex ) {
            LOGGER.warn( "Could not open browser for url: " + url, ex );
        }
    }

    public static Path buildPath( String pathComponent ) {
        return Paths.get( Platform.isWindows ? pathComponent + File.separator : File.separator + pathComponent );
    }

    /**
     * @return desktop folder or user home folder, if desktop folder could not be found.
     */
    public static File getDesktopDirectory() {
        File userHome = getUserHome();
        File desktop = new File( userHome, "Desktop" );
        return desktop.exists() ? desktop : userHome;
    }

    /**
     * @return user home
     */
    public static File getUserHome() {
        return Paths.get( System.getProperty( "user.home" ) ).toFile();
    }

    /**
     * @return public desktop folder or public home folder, if public desktop folder could not be found
     */
    public static File getPublicDesktop() {
        File userHome = getPublicHome();
        File desktop = new File( userHome, "Desktop" );
        return desktop.exists() ? desktop : userHome;
    }

    /**
     * @return public home folder
     */
    public static File getPublicHome() {
        return Paths.get( Platform.isWindowsXp ? System.getenv( "ALLUSERSPROFILE" ) :
                System.getenv( "PUBLIC" ) ).toFile();
    }

    /**
     * Deletes a temporary file. If that operation fails, it marks that file for deletion on exit and logs that event.
     *
     * @param file file to delete on a best-effort basis.
     */
    public static void deleteTempFile( File file ) {
        if( file != null ) {
            if( !file.delete() ) {
                LOGGER.error( "Could not delete temporary file: {}", file.getAbsolutePath() );
                file.deleteOnExit();
            }
        }
    }

    /**
     * @param path path to test if an OS path
     * @return whether this is an OS folder (windows, program files etc)
     */
    public static boolean isOsFolder( Path path ) {
        if( path == null ) {
            LOGGER.warn( "Attemped to test if a null path is OS folder" );
            return false;
        }
        return isWindowsDir( path ) || isProgramFilesX86( path ) || isProgramFiles( path ) || isWindowsOld( path );
    }

    /**
     * @param path to test if is a hidden file
     * @return whether the path is hidden, without throwing an exception
     */
    public static boolean isHidden( Path path ) {
        if( path == null ) {
            LOGGER.warn( "Attempted to test if a null path is hidden" );
            return true;
        }
        return path.getNameCount() == 0 ? false : path.toFile().isHidden();
    }

    /**
     * @param path path to test if is excluded
     * @return whether the given path is an excluded globally folder (trash folder, system volume information, page file)
     */
    public static boolean isExcludedFolder( Path path ) {
        if( path == null ) {
            LOGGER.warn( "Attemped to test if a null path is a globally excluded folder" );
            return false;
        }
        return isTrashFolder( path ) || isSystemVolumeInfo( path ) || isPageFile( path );
    }

    /**
     * @param filename to test if is excluded
     * @return whether the specified filename is to be excluded
     */
    public static boolean isExcludedName( String filename ) {
        return ExclusionFilter.INSTANCE.isExcluded( filename );
    }

    private SystemFiles() {
    }

    private static boolean isWindowsDir( Path path ) {
        return Platform.isWindows && path.getNameCount() == 1 && path.startsWith( Platform.windowsDirPath );
    }

    private static boolean isWindowsOld( Path path ) {
        return Platform.isWindows && path.getNameCount() == 1 && path.startsWith( Platform.windowsDirPath.getParent() )
                                  && path.getFileName().toString().equalsIgnoreCase( "windows.old" );
    }

    private static boolean isProgramFilesX86( Path path ) {
        return Platform.isWindows && path.getNameCount() == 1 && path.startsWith( Platform.programFilesX86Path );
    }

    private static boolean isProgramFiles( Path path ) {
        return Platform.isWindows && path.getNameCount() == 1 && path.startsWith( Platform.programFilesPath );
    }

    private static boolean isTrashFolder( Path path ) {
        return isRecycler( path ) || isMacTrash( path );
    }

    private static boolean isRecycler( Path path ) {
        return Platform.isWindows && path.getNameCount() == 1 && ( path.getFileName().toString().equalsIgnoreCase( "recycler" ) ||
                                                                   path.getFileName().toString().equalsIgnoreCase( "$Recycle.Bin" ) );
    }

    private static boolean isMacTrash( Path path ) {
        return Platform.isMac && path.getNameCount() == 3 &&
                path.getName( 0 ).toString().equals( "Users" ) && path.getName( 2 ).toString().equals( ".Trash" );
        //Users/<User>/.Trash/..
    }

    private static boolean isSystemVolumeInfo( Path path ) {
        return Platform.isWindows && path.getNameCount() == 1 && path.getFileName().toString().equalsIgnoreCase( "system volume information" );
    }

    private static boolean isPageFile( Path path ) {
        return Platform.isWindows && path.getNameCount() == 1 && path.getFileName().toString().equalsIgnoreCase( "pagefile.sys" );
    }

    //Checks for problems like ACCESS DENIED when listing a directory.
    public static boolean isDirectoryAccessible( Path path ) {
        if( path.toFile().isFile() ) {
            return true;
        }
        try( DirectoryStream<Path> dirStream = Files.newDirectoryStream( path ) ) {
            return true;
        }
        catch( IOException ex ) {
            return false;
        }

    }

    /**
     * Moves a file or folder content.
     *
     * @param sourcePath Source path.
     * @param targetPath Target path.
     * @return If the operation was successful.
     */
    public static boolean moveData( Path sourcePath, Path targetPath ) {
        if( sourcePath.toFile().exists() && sourcePath.toFile().isDirectory() ) {
            try {
                FileMover.moveDirectory( sourcePath, targetPath );
                return true;
            }
            catch( IOException ex ) {
                LOGGER.error( "Exception while moving data: ", ex );
                return false;
            }
        }
        else {
            try {
                Files.move( sourcePath, targetPath, StandardCopyOption.REPLACE_EXISTING );
                return true;
            }
            catch( IOException ex ) {
                LOGGER.error( "Exception while moving data: ", ex.getMessage() );
                return false;
            }
        }
    }

    /**
     * Create uncompressed temporary files for each entry in a zip file.
     * No sub folders supported.
     *
     * @param zipFile Zip file.
     * @return List of entries.
     */
    public static List<File> extractZip( File zipFile ) {
        List<File> contents = new ArrayList<>();
        LOGGER.trace( "Extracting {} to {}", zipFile.getAbsolutePath(), InstallPaths.AppConstants.Dirs.scratchDir.getAbsolutePath() );
        try( FileInputStream fileInputStream = new FileInputStream( zipFile );
             ZipInputStream zipInputStream = new ZipInputStream( fileInputStream ) ) {
            for( ZipEntry zipEntry = zipInputStream.getNextEntry(); zipEntry != null; zipEntry = zipInputStream.getNextEntry() ) {
                if( zipEntry.isDirectory() ) {
                    continue;
                }
                File extractedFile = Files.createTempFile( InstallPaths.AppConstants.Dirs.scratchDir.toPath(), Paths.get( zipEntry.getName() ).getFileName() + ".", ".unzipped" ).toFile();
                LOGGER.trace( "Extracting {} to {}", zipEntry.getName(), extractedFile.getAbsolutePath() );
                try( FileOutputStream fileOutputStream = new FileOutputStream( extractedFile ) ) {
                    IoUtils.copy( zipInputStream, fileOutputStream, Constants.BufferConstants.BUFFER_SIZE );
                    contents.add( extractedFile );
                    LOGGER.trace( "Extracted {} to {}", zipEntry.getName(), extractedFile.getAbsolutePath() );
                }
                catch( Exception ex ) {
                    LOGGER.warn( "Unable to extract " + zipEntry.getName(), ex );
                    deleteTempFile( extractedFile );
                }
                zipInputStream.closeEntry();
            }
        }
        catch( Exception ex ) {
            LOGGER.warn( "Unable to extract " + zipFile.getAbsolutePath(), ex );
        }
        return contents;
    }

    /**
     * Grants full permissions for the specified path. Allows write access to read-only files'.
     *
     * @param path      Path for which to grant full permissions.
     * @param recursive Apply recursively for directories.
     */
    public static void grantFullPermissions( Path path, boolean recursive ) {
        if( !path.toFile().exists() ) {
            return;
        }
        if( Platform.isMac ) {
            String[] cmd;
            if( recursive ) {
                cmd = new String[]{ "chmod", "-R", "777", path.toString() };
            }
            else {
                cmd = new String[]{ "chmod", "777", path.toString() };
            }
            try {
                Runtime.getRuntime().exec( cmd ).waitFor( 10, TimeUnit.SECONDS );
            }
            catch( Exception ex ) {
                LOGGER.error( "Failed to execute: " + Arrays.toString( cmd ), ex );
            }
            return;
        }

        //CACLS: On NTFS set Full access rights for path recursively
        String cacls = "cacls \"" + path.toString() + "\" /T /E /P Everyone:F";
        try {
            LOGGER.trace( "Setting full permissions: " + cacls );
            Runtime.getRuntime().exec( cacls ).waitFor( 10, TimeUnit.SECONDS );
        }
        catch( Exception ex ) {
            LOGGER.error( "Failed to execute: " + cacls, ex );
        }
        if( !Platform.isWindowsXp ) {
            //L: don't follow symbolic links
            //Grant admins; (OI); (CI) F Full access (modify + file/directory delete) to admins inherited to all files/directories
            String icacls1 = "icacls \"" + path.toString() + "\" /L /grant BUILTIN\\Administrators:(OI)(CI)F";
            String icacls2 = "icacls \"" + path.toString() + "\" /L /grant BUILTIN\\Administrators:(OI)(CI)F";
            try {
                LOGGER.trace( "Setting full permissions: " + icacls1 );
                Runtime.getRuntime().exec( icacls1 ).waitFor( 10, TimeUnit.SECONDS );
            }
            catch( Exception ex ) {
                LOGGER.error( "Failed to execute: " + icacls1, ex );
            }
            try {
                LOGGER.trace( "Setting full permissions: " + icacls2 );
                Runtime.getRuntime().exec( icacls2 ).waitFor( 10, TimeUnit.SECONDS );
            }
            catch( Exception ex ) {
                LOGGER.error( "Failed to execute: " + icacls2, ex );
            }
        }
    }

    /**
     * Testes if the specified path exists and is a directory.
     *
     * @param dirPath The directory to test or create.
     * @return If the path exists and is a directory: return true. If the path did not exist, it will be created.
     * Otherwise false.
     */
    public static boolean ensureDirectory( Path dirPath ) {
        dirPath.toFile().mkdirs();
        return dirPath.toFile().exists() && dirPath.toFile().isDirectory();
    }

    /**
     * Delete a Mac Trash subfolder and its content
     *
     * @param folderName subfolder name in .Trash folder.
     */
    public static void emptyTrashFolder( String folderName ) {
        File trashFolder = new File( new File( getUserHome(), ".Trash" ), folderName );
        SystemFiles.deleteRecursively( trashFolder );
        trashFolder.delete();
    }

    /**
     * Save a shadow copy of the given file into a temporary file.
     * The shadow copy will be either the file itself, a temporary copy of the file or the return value of a windows shadow copy operation.
     *
     * @param originalFile file to save
     * @return the shadow copy.
     */
    public static ShadowCopy shadowCopy( File originalFile ) {
        ShadowCopy result = new ShadowCopy( originalFile, originalFile );
        try {
            File shadow = File.createTempFile( "shadow" + originalFile.getName(), null, InstallPaths.AppConstants.Dirs.scratchDir );
            Files.copy( originalFile.toPath(), shadow.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES );
            result.setShadowFile( shadow );
            LOGGER.trace( "Shadowed {} to {}", originalFile.toPath(), shadow.toPath() );
        }
        catch( IOException ex ) {
            LOGGER.error( "Could not copy using normal methods.", ex );
            if( Platform.isWindows ) {
                try {
                    result.setShadowFile( windowsShadowCopy( originalFile ) );
                }
                catch( IOException | InterruptedException ex1 ) {
                    LOGGER.error( "Could not copy using windows shaddow copy", ex1 );
                }
            }
        }
        result.finish();
        return result;
    }

    //Copies the file into the scratch directory using the external shadow copy tool
    private static File windowsShadowCopy( File originalFile ) throws IOException, InterruptedException {
        String[] cmd1 = new String[]{ "REG.EXE", "ADD", "HKLM\\system\\setup", "/v", "SystemSetupInProgress", "/t", "REG_DWORD", "/d", "0", "/f" };
        String[] cmd2 = new String[]{ "REG.EXE", "ADD", "HKLM\\system\\setup", "/v", "UpgradeInProgress", "/t", "REG_DWORD", "/d", "0", "/f" };
        if( !Runtime.getRuntime().exec( cmd1 ).waitFor( 10, TimeUnit.SECONDS ) ) {
            throw new IOException( "Timeout: " + Arrays.toString( cmd1 ) );
        }
        if( !Runtime.getRuntime().exec( cmd2 ).waitFor( 10, TimeUnit.SECONDS ) ) {
            throw new IOException( "Timeout: " + Arrays.toString( cmd2 ) );
        }
        Path shadowFile = InstallPaths.AppConstants.Dirs.scratchDir.toPath().resolve( originalFile.getName() );
        Files.deleteIfExists( shadowFile );
        if( Files.exists( shadowFile ) ) {
            throw new IOException( "Target " + shadowFile.toString() + " could not be deleted." );
        }
        String[] cmd = new String[]{ "\"" + InstallPaths.AppConstants.AppFiles.moveExe.getAbsolutePath() + "\"", "\"" + originalFile.getParent() + "\"",
                                     "\"" + originalFile.getName() + "\"", "\"" + InstallPaths.AppConstants.Dirs.scratchDir.getAbsolutePath() + "\"" };
        LOGGER.trace( "Executing {} ", Arrays.toString( cmd ) );
        new ProcessBuilder( cmd ).redirectErrorStream( true ).redirectOutput( ProcessBuilder.Redirect.DISCARD ).start().waitFor();
        LOGGER.trace( "Done {} ", Arrays.toString( cmd ) );
        if( !Files.exists( shadowFile ) ) {
            throw new IOException( "Failed to windows shadow copy " + originalFile.toPath().toString() + " to " + shadowFile.toString() );
        }
        return shadowFile.toFile();
    }

    /**
     * Restarts windows explorer.
     */
    public static void restartExplorer() {
        if( Platform.isWindows ) {
            try {
                Runtime.getRuntime().exec( new String[]{ InstallPaths.AppConstants.AppFiles.killRunExe.toPath().toString(), Paths.get( getWindowsDirectory(), "explorer.exe" ).toString() } );
            }
            catch( IOException ex ) {
                LOGGER.warn( "Could not restart windows explorer ", ex );
            }
        }
    }

    @SuppressWarnings("PublicInnerClass")
    public interface Platform {
        boolean isX86 = "x86".equals( System.getProperty( "os.arch" ) );
        String osName = OsVersion.getOsVersionName();
        String osNameLower = osName.toLowerCase();
        boolean isMac = osNameLower.contains( "mac" );
        boolean isWindows = !isMac;
        boolean isVista = osNameLower.contains( "vista" );
        boolean isWindows7 = osNameLower.contains( "windows 7" );
        boolean isWindows8 = osNameLower.contains( "windows 8" ) || osNameLower.contains( "windows nt (unknown)" );
        boolean isWindowsXp = osNameLower.contains( "xp" );
        File windowsDir = System.getenv( "windir" ) == null ? null : new File( getWindowsDirectory() ).getAbsoluteFile();
        File programFilesDir = System.getenv( "ProgramFiles" ) == null ? null : new File( System.getenv( "ProgramFiles" ) ).getAbsoluteFile();
        File programFilesX86Dir = System.getenv( "ProgramFiles(x86)" ) == null ? programFilesDir : new File( System.getenv( "ProgramFiles(x86)" ) ).getAbsoluteFile();
        Path windowsDirPath = windowsDir == null ? null : Paths.get( windowsDir.toURI() );
        Path programFilesX86Path = programFilesX86Dir == null ? null : Paths.get( programFilesX86Dir.toURI() );
        Path programFilesPath = programFilesDir == null ? null : Paths.get( programFilesDir.toURI() );
        String digits = "123456789012345678901234567890";
        String lineSeparator = System.getProperty( "line.separator" );
    }
}
