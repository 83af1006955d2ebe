package unnamed;

/**
 * Copies a range of a byte array into a new array.
 */
public final class ByteRangeCopier implements ByteArrayCopyable {
  public ByteRangeCopier() {}

  @Override
  public final byte[] copyRange(byte[] bytes, int offset, int size) {
    byte[] range = new byte[size];
    System.arraycopy(bytes, offset, range, 0, size);
    return range;
  }
}
