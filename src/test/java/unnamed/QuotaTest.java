package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ralvotec.model.DeviceInfo;
import com.ralvotec.model.QuotaAccount;
import com.ralvotec.model.QuotaImpact;

import java.io.File;

import org.junit.jupiter.api.Test;

class QuotaTest
{
    private static DeviceInfo device(String name, long backupSize, boolean current)
    {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceName(name);
        device.setBackupSize(backupSize);
        device.setCurrentDevice(current);
        return device;
    }

    @Test
    void quotaOfTheAccountAndItsDevices()
    {
        QuotaAccount account = new QuotaAccount();
        account.setUsedQuota(700);
        account.getDevices().add(device("desktop", 300, true));
        account.getDevices().add(device("laptop", 400, false));

        assertEquals(300, QuotaUtils.getDeviceQuota(account, "desktop"));
        assertEquals(400, QuotaUtils.getRemainingQuota(account, "desktop"));
        assertEquals("desktop", account.getCurrentDevice().getDeviceName());
        assertThrows(IllegalArgumentException.class, () -> QuotaUtils.getDeviceQuota(account, "tablet"));

        assertEquals(3 * Constants.SizeConstants.ByteUnit.GB.getBytes(), QuotaUtils.quotaToBytes(3_500_000_000L));
        assertEquals(0, QuotaUtils.quotaToBytes(999_999_999L));
    }

    @Test
    void pendingOperationsShowOnlyWithSomethingToUploadOrRemove()
    {
        QuotaImpact impact = new QuotaImpact();
        impact.setPendingFiles(3);
        assertFalse(impact.showsPendingOperations());
        impact.setPendingRemoveSize(10);
        assertTrue(impact.showsPendingOperations());
        impact.setPendingRemoveSize(0);
        impact.setPendingUploadSize(10);
        assertTrue(impact.showsPendingOperations());
    }

    @Test
    void quotaMarkerIsCreatedAtMostOnceInFourHours()
    {
        File marker = InstallPaths.AppConstants.AppFiles.ResourceFiles.quotaMarkerFile;
        File folder = marker.getParentFile();
        boolean folderMade = folder.mkdirs();
        // the installer makes the settings folder; here it is beside the checkout
        assumeTrue(folder.isDirectory(), "cannot make " + folder);
        try
        {
            InstallPaths.markQuotaExceeded();
            assertTrue(marker.delete());
            InstallPaths.markQuotaExceeded();
            assertFalse(marker.exists());
        }
        finally
        {
            marker.delete();
            if (folderMade)
            {
                folder.delete();
            }
        }
    }
}
