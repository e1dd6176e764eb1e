/*
 * Log4j message that renders the process environment variables, read again at each formatting, as
 * a prefix followed by the map's toString form; it has no format pattern, parameters or throwable.
 */
package unnamed;

import java.util.Map;

import org.apache.logging.log4j.message.Message;

/**
 * Log message listing the environment variables.
 */
public class EnvironmentMessage implements Message
{
    private static final long serialVersionUID = 8946207706733501180L;

    @Override
    public String getFormattedMessage()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Environment Properties:");
        Map<String,String> properties = System.getenv();
        // Map toString gives the {NAME=value, ...} form.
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
