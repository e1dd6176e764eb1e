package unnamed;

/**
 * Generates keys
 */
public interface KeyGenerator {

    /**
     * Generate a key based on the parameters.
     *
     * @param parameters to be used to generate the key
     * @return the generated key
     */
    String generate( Object... parameters );
}
