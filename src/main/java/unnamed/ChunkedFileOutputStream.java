package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An {@code OutputStream} that splits written data into multiple smaller files or chunks.
 * New chunks are created to ensure that the current chunk is never larger than the maximum chunk size.
 */
public class ChunkedFileOutputStream extends OutputStream {

    private final String prefix;
    private final long maxChunkBytes;
    private final List<File> chunks = new ArrayList<>();
    private FileOutputStream currentStream = null;
    private int chunkIndex = 0;
    private long currentChunkBytes;

    /**
     * Create a new {@code OutputStream} that splits written data into chunks.
     *
     * @param prefix        Common prefix for all the generated chunk files.
     * @param chunkMaxBytes Maximum number of bytes for a chunk, before a new one is created.
     * @throws IOException If a new chunk file could not be created.
     */
    public ChunkedFileOutputStream( String prefix, long chunkMaxBytes ) throws IOException {
        this.prefix = prefix;
        this.maxChunkBytes = chunkMaxBytes;
        startNewChunk();
    }

    @Override
    public void write( int b ) throws IOException {
        if( !hasRoomFor( 1 ) ) {
            startNewChunk();
        }
        currentStream.write( b );
        recordBytes( 1 );
    }

    @Override
    public void write( byte[] bytes ) throws IOException {
        if( bytes.length > maxChunkBytes ) {
            write( bytes, 0, bytes.length );
            return;
        }
        if( !hasRoomFor( bytes.length ) ) {
            startNewChunk();
        }
        currentStream.write( bytes );
        recordBytes( bytes.length );
    }

    @Override
    public void write( byte[] bytes, int off, int len ) throws IOException {
        if( len > maxChunkBytes ) {
            for( int written = 0; written < len; written += maxChunkBytes ) {
                write( bytes, off + written, (int) Math.min( maxChunkBytes, len - written ) );
            }
            return;
        }
        if( !hasRoomFor( len ) ) {
            startNewChunk();
        }
        currentStream.write( bytes, off, len );
        recordBytes( len );
    }

    @Override
    public void flush() throws IOException {
        if( currentStream != null ) {
            currentStream.flush();
        }
    }

    @Override
    public void close() throws IOException {
        currentStream.close();
    }

    private void startNewChunk() throws IOException {
        flush();
        IoUtils.closeQuietly( currentStream );
        chunkIndex++;
        currentChunkBytes = 0;
        File newFile = File.createTempFile( prefix + "." + chunkIndex + ".", ".chunk", InstallPaths.AppConstants.Dirs.scratchDir );
        chunks.add( newFile );
        currentStream = new FileOutputStream( newFile );
    }

    private boolean hasRoomFor( int numberOfBytes ) {
        return currentChunkBytes + numberOfBytes <= maxChunkBytes;
    }

    private void recordBytes( int numberOfBytes ) {
        this.currentChunkBytes += numberOfBytes;
    }

    /**
     * @return Generated chunk files.
     */
    public List<File> getChunks() {
        return chunks;
    }
}
