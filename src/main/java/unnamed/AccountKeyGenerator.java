package unnamed;

import com.ralvotec.model.AccountInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;

public class AccountKeyGenerator implements KeyGenerator {

    private static final int HEX_RADIX = 16;

    @Override
    public String generate( Object... parameters ) {
        if( parameters.length == 1 && parameters[ 0 ] instanceof AccountInfo ) {
            AccountInfo account = ( AccountInfo ) parameters[ 0 ];
            String key;
            String pass;
            try {
                key = account.getLicense() + "online backup";
                pass = "lic" + account.getPassword();
                String ret = "";
                MessageDigest m = MessageDigest.getInstance( "MD5" );
                m.update( key.getBytes() );
                ret += new BigInteger( 1, m.digest() ).toString( HEX_RADIX );
                m.update( pass.getBytes() );
                ret += "g6571ty21";
                ret += new BigInteger( 1, m.digest() ).toString( HEX_RADIX );
                return ret;
            }
            catch( Exception ex ) {
                LogManager.getLogger( AccountKeyGenerator.class )
                        .warn( "Failed to create encryption key, using default value instead", ex );
                return "iuiuisaduguygas897983yewuhd";
            }
        }
        throw new IllegalArgumentException( "Expected one argument, of type Account. Provided: " + Arrays.toString( parameters ) );
    }
}
