package app.splitinstall;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * Supplies binary content to message digests without exposing a stream.
 */
public interface DigestUpdater {

  /**
   * Get the total content length for which digests need to be calculated.
   */
  long getLength();

  /**
   * Updates the digests in {@code digests} with a block of the content.
   *
   * @param digests   the digests that need to be updated with binary data
   * @param startPos  the byte index within the content at which to start updating digests
   * @param blockSize the number of bytes that the updater needs to update digests with.
   * @throws IOException if updating the digest fails due to I/O errors.
   */
  void updateDigests(MessageDigest[] digests, long startPos, int blockSize) throws IOException;
}
