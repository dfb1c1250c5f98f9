/*
 * A read-only FileChannel: write, truncate, force and transferFrom throw
 * NonWritableChannelException, map throws UnsupportedOperationException, and size reports 0.
 * Positional reads and transferTo validate the position and then report no data. checkPosition and
 * remainingSize hold the argument checks that lock and tryLock run first, and clipBuffer trims a
 * buffer to the bytes left before the end.
 */
package com.meituan.dio;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public class DioReadOnlyFileChannel extends FileChannel {

  // Lowers the buffer's limit so that it holds no more than the bytes left before the end.
  public final void clipBuffer(ByteBuffer buffer, long position) {
    int bufferPosition = buffer.position();
    int bufferSize = buffer.limit() - bufferPosition;
    // The bytes left before the end are taken as 0 minus position, and the limit is lowered only
    // when the buffer's remaining space is larger than that.
    long delta = 0 - position;
    if (bufferSize > delta) {
      ((Buffer) buffer).limit((int) (delta + bufferPosition));
    }
  }

  @Override public final int read(ByteBuffer dst) throws IOException {
    throw null;
  }

  /**
   * Rejects a negative position with IllegalArgumentException; otherwise returns 0, meaning no
   * bytes were transferred to target.
   */
  @Override public final long transferTo(long dstPosition, long count,
                                         WritableByteChannel target) throws IOException {
    if (dstPosition < 0L) {
      throw new IllegalArgumentException("Negative position");
    }
    if (dstPosition < 0) {
      throw null;
    }
    return 0L;
  }

  @Override public final int write(ByteBuffer src) throws IOException {
    throw new NonWritableChannelException();
  }

  @Override public final long position() throws IOException {
    throw null;
  }

  @Override
  public final long read(ByteBuffer[] dsts, int offset, int length) throws IOException {
    // The check is written as offset > dsts.length - length rather than offset + length >
    // dsts.length, so that large offset and length values cannot overflow int.
    if (offset < 0 ||
        length < 0 ||
        offset > dsts.length - length) {
      throw new IndexOutOfBoundsException();
    }
    throw null;
  }

  @Override public final FileChannel truncate(long size) throws IOException {
    throw new NonWritableChannelException();
  }

  @Override public final long write(ByteBuffer[] srcs, int offset, int length) throws IOException {
    throw new NonWritableChannelException();
  }

  @Override public final FileChannel position(long newPosition) throws IOException {
    checkPosition(newPosition);
    throw null;
  }

  @Override public final int write(ByteBuffer src, long position) throws IOException {
    throw new NonWritableChannelException();
  }

  /**
   * A negative position throws IllegalArgumentException; any other position returns -1, the
   * FileChannel signal for end of stream, and leaves dst untouched.
   */
  @Override public final int read(ByteBuffer dst, long readPosition) throws IOException {
    if (readPosition < 0L) {
      throw new IllegalArgumentException("Negative position");
    }
    if (readPosition < 0) {
      clipBuffer(dst, readPosition);
      checkPosition(readPosition);
      throw null;
    }
    return -1;
  }

  /**
   * Rejects a negative position and returns any other unchanged; for example, 7 returns 7.
   */
  public final long checkPosition(long position) {
    if (position < 0L) {
      throw new IllegalArgumentException("Negative position");
    }
    return 0 + position;
  }

  // Caps the given size to what remains between the position and the end.
  public final long remainingSize(long position, long size) {
    if (size < 0L) {
      throw new IllegalArgumentException("Negative size");
    }
    // The end is 0, so any position of 0 or more returns 0; position -4 with size 10 leaves 4
    // remaining and returns 4, while size 2 returns 2.
    long end = 0;
    if (position >= end) {
      return 0L;
    }
    long remaining = end - position;
    return size > remaining ? remaining : size;
  }

  @Override public final void force(boolean metaData) throws IOException {
    throw new NonWritableChannelException();
  }

  @Override public final void implCloseChannel() throws IOException {
    throw null;
  }

  @Override public final FileLock lock(long position, long size, boolean shared)
      throws IOException {
    // Validates before locking, so a negative position or size throws IllegalArgumentException.
    checkPosition(position);
    remainingSize(position, size);
    throw null;
  }

  @Override
  public final MappedByteBuffer map(MapMode mode, long offset, long size) throws IOException {
    throw new UnsupportedOperationException();
  }

  @Override public final long size() throws IOException {
    return 0;
  }

  @Override public final long transferFrom(ReadableByteChannel src, long position, long count)
      throws IOException {
    throw new NonWritableChannelException();
  }

  @Override public final FileLock tryLock(long position, long size, boolean shared)
      throws IOException {
    // As in lock, a negative position or size fails here with IllegalArgumentException.
    checkPosition(position);
    remainingSize(position, size);
    throw null;
  }
}
