package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class MacVolumeIdGenerator implements KeyGenerator {

    @Override
    public String generate( Object... parameters ) {
        if( parameters.length != 0 ) {
            throw new IllegalArgumentException( "Expected no argument. Received: " + Arrays.toString( parameters ) );
        }
        String[] uuid = readVolumeUuid().split( "-" );
        String pid = "";
        for( int i = 0; i < uuid.length; i++ ) {
            int j = i % 4;
            long no = Long.parseLong( uuid[ i ], 16 );
            pid += StringUtils.toCustomBase( no, InstallPaths.AppConstants.keyTable[ j ] );
            if( i < uuid.length - 1 ) {
                pid += "-";
            }
        }
        return pid;
    }

    private String readVolumeUuid() {
        String[] cmd = { "/usr/sbin/diskutil", "info", "/" };
        String ret = "";
        Process child;
        try {
            child = Runtime.getRuntime().exec( cmd );
            try( InputStream in = child.getInputStream() ) {
                byte[] b = new byte[ 10 * 1024 ];
                int c;
                while( ( c = in.read( b ) ) != -1 ) {
                    ret += new String( b, 0, c );
                }
            }
            ret = ret.substring( ret.indexOf( "Volume UUID:" ), ret.length() );
            ret = ret.substring( 12, ret.indexOf( "\n" ) ).trim();
            return ret;
        }
        catch( IOException e ) {
            return null;
        }
    }
}
