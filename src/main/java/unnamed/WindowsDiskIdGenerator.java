package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;

public class WindowsDiskIdGenerator implements KeyGenerator {

    private String cachedSerial = null;

    @Override
    public String generate( Object... parameters ) {
        if( parameters.length != 0 ) {
            throw new IllegalArgumentException( "Expected no argument. Received: " + Arrays.toString( parameters ) );
        }
        String hddserial = readDiskSerial();
        LogManager.getLogger( InstallPaths.AppConstants.class ).trace( "Generated HDD Serial {}", hddserial );
        hddserial = hddserial.replaceAll( "\t", "" );
        String pid = "";
        for( int i = 0; i < hddserial.length(); i++ ) {
            int j = i % 4;
            try {
                int number = Integer.parseInt( hddserial.substring( i, i + 1 ) );
                pid += InstallPaths.AppConstants.keyTable[ j ][ number ];
            }
            catch( Exception e ) {
                //Is not a number
            }
        }
        return pid;
    }

    private String readDiskSerial() {
        if( cachedSerial != null ) {
            return cachedSerial;
        }
        String drive = "C";
        String result = "";
        try {
            File toolFile = new File( "SCOBKTool.exe" );
            LogManager.getLogger( InstallPaths.AppConstants.class ).trace( "obktool path: {}", toolFile.getAbsolutePath() );
            String[] cmd = new String[]{ InstallPaths.AppConstants.AppFiles.toolExe.getPath(), "trial" };
            LogManager.getLogger( InstallPaths.AppConstants.class ).trace( "obktool call: {}", Arrays.toString( cmd ) );
            Process p = Runtime.getRuntime().exec( cmd );
            BufferedReader input = new BufferedReader( new InputStreamReader( p.getInputStream() ) );
            String line;
            while( ( line = input.readLine() ) != null ) {
                result += line;
            }
            input.close();
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
        cachedSerial = result;
        return result;
    }
}
