/*
 * Static helpers that sum the total sizes of category results and trace-log a single result.
 */
package unnamed;

import com.ralvotec.model.CategoryInfo;

import java.util.Collection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Scan statistics helpers: total size of category results and their logging.
 */
public final class ScanStatistics
{
    private static final Logger LOGGER = LogManager.getLogger(ScanStatistics.class);

    private ScanStatistics()
    {
    }

    public static double sumTotalSize(Collection<CategoryInfo> scanResults)
    {
        // reduce without an identity yields an empty Optional when there are no items, so the
        // empty case returns 0 before get() could throw.
        if (scanResults.isEmpty())
        {
            return 0;
        }
        // Sizes 10 and 32 reduce to 42, returned as a double.
        return scanResults.stream().map((scanResult) -> scanResult.getTotalSize()).reduce((accumulator, item) -> { return accumulator + item;}).get();
    }

    public static void logScanResult(CategoryInfo scanResult)
    {
        LOGGER.trace("Category: {}", scanResult.getCategory());
        LOGGER.trace("Found files: {}", scanResult.getNumberOfResults());
        LOGGER.trace("Total size: {}", Constants.SizeConstants.ByteUnit.formatSize(scanResult.getTotalSize()));
    }
}
