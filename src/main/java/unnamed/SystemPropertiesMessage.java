/*
 * Log4j message listing the JVM system properties plus an entry from OsVersion.getOsVersionName,
 * with no format, parameters or throwable.
 */
package unnamed;

import java.util.Properties;

import org.apache.logging.log4j.message.Message;

public class SystemPropertiesMessage implements Message
{
    private static final long serialVersionUID = 8946207706733501180L;

    @Override
    public String getFormattedMessage()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("System Properties:");
        Properties properties = System.getProperties();
        // This writes into the JVM-wide properties object, so the key stays set afterwards and is
        // refreshed on each formatting.
        properties.put("os.name.recalculated",OsVersion.getOsVersionName());
        sb.append(properties.toString());
        return sb.toString();
    }

    @Override
    public String getFormat()
    {
        return "";
    }

    @Override
    public Object[] getParameters()
    {
        return new Object[]{};
    }

    @Override
    public Throwable getThrowable()
    {
        return null;
    }
}
