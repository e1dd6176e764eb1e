package unnamed;

import com.ralvotec.model.DeviceInfo;
import com.ralvotec.model.QuotaAccount;

import java.util.Optional;

public final class QuotaUtils
{
    private static final long BYTES_PER_DECIMAL_GB = 1_000_000_000;

    private QuotaUtils()
    {
    }

    /**
     * Returns backup size stored for the given device.
     *
     * @param quotaInfo      quota as reported by back-end (server)
     * @param machineName    name of machine which we are backing up now. Must be present in quota or IllegalArgumentException is thrown
     * @return               backup size for the specified machine
     */
    public static long getDeviceQuota(QuotaAccount quotaInfo, String machineName)
    {
        // When names repeat, the first device with this exact name wins.
        Optional<DeviceInfo> deviceInfo = quotaInfo.getDevices().stream().filter((device) -> device.getDeviceName().equals(machineName)).findFirst();
        if (!deviceInfo.isPresent())
        {
            throw new IllegalArgumentException("Machine name " + machineName + " is not among known machines.");
        }
        return deviceInfo.get().getBackupSize();
    }

    /**
     * Returns the used quota without the backup size of the given machine.
     *
     * @param quotaInfo    quota as reported by back-end (server)
     * @param exceptedMachineName   name of the machine that should be disregarded
     * @return   used quota of the current account minus this machine's backup size
     */
    public static long getRemainingQuota(QuotaAccount quotaInfo, String exceptedMachineName)
    {
        // Example: a used quota of 500 and a backup size of 120 for this machine give 380.
        return quotaInfo.getUsedQuota() - getDeviceQuota(quotaInfo, exceptedMachineName);
    }

    /**
     * Converts the server's quota value to bytes: it is divided by 10^9 and multiplied by the size of a gigabyte.
     *
     * @param serverVersionOfQuota    quota as reported by the back-end (server)
     * @return                        quota in bytes
     */
    public static long quotaToBytes(long serverVersionOfQuota)
    {
        // Integer division drops the remainder before multiplying: 2_500_000_000 gives 2 GB units,
        // and any value under 1_000_000_000 gives 0.
        return (serverVersionOfQuota/BYTES_PER_DECIMAL_GB) * Constants.SizeConstants.ByteUnit.GB.getBytes();
    }
}
