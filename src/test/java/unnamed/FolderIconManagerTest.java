package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FolderIconManagerTest {

    @Test
    void writesDesktopIniWithTheIconAndInfoTip(@TempDir Path folder) throws Exception {
        File icon = new File("SyncFolder.ico").getAbsoluteFile();
        // then starts the product's tray app, which is not here: that is logged
        FolderIconManager.setFolderIcon(folder, icon, "Backed up online", "OnlineBackup.app");
        assertEquals("[.ShellClassInfo]\r\nInfoTip=Backed up online\r\nIconResource=" + icon.getPath() + ",0",
                new String(Files.readAllBytes(folder.resolve("desktop.ini"))));
        // set again with a shorter tip: the file holds only the second write
        FolderIconManager.setFolderIcon(folder, icon, "Backed up", "OnlineBackup.app");
        assertEquals("[.ShellClassInfo]\r\nInfoTip=Backed up\r\nIconResource=" + icon.getPath() + ",0",
                new String(Files.readAllBytes(folder.resolve("desktop.ini"))));
    }
}
