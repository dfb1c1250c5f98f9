package com.sankuai.waimai.foundation.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 序列化util
 */
public class SerializationUtils {
    /**
     * 序列化类异常.
     */
    public static class SerializationException extends RuntimeException {

        /**
         * 添加序列化id
         */
        private static final long serialVersionUID = 4029025366392702726L;

        /**
         * Constructs a new {@code SerializationException} with the
         * specified cause.
         *
         * @param cause
         *            the cause
         */
        public SerializationException(final Throwable cause) {
            // Wraps checked IO and class-lookup failures, so deepClone throws only unchecked
            // exceptions.
            super(cause);
        }

        /**
         * Constructs a new {@code SerializationException} with {@code null}
         * as its error detail message.
         */
        public SerializationException() {
            super();
        }

    }

    /**
     * <p>
     * 深拷贝
     * </p>
     *此方法假设对象实现Serlizable，并使用IO bytearray流进行拷贝.
     *
     * @param <T> the type of object
     * @param object the Serializable object to clone
     * @return the cloned object
     * @throws SerializationException (runtime)
     */
    public static <T extends Serializable> T deepClone(final T object) {
        //序列化
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            // Writes the whole reachable object graph. A non-Serializable member throws
            // NotSerializableException, which is rethrown as SerializationException. Transient
            // fields come back with default values.
            oos.writeObject(object);
        } catch (final IOException ex) {
            throw new SerializationException(ex);
        } finally {
            try {
                if (oos != null) {
                    // Closing flushes buffered stream data into baos, so toByteArray must run
                    // after this finally.
                    oos.close();
                }
            } catch (final IOException ignored) {
            }
        }
        final byte[] clonedBytes = baos.toByteArray();

        if (clonedBytes == null) {
            throw new IllegalArgumentException("The byte[] must not be null");
        }
        //反序列化
        final ByteArrayInputStream bais = new ByteArrayInputStream(clonedBytes);
        ObjectInputStream ois = null;
        try {
            // A null input round-trips to null, since writeObject(null) and readObject both accept
            // it.
            ois = new ObjectInputStream(bais);
            @SuppressWarnings("unchecked") // may fail with CCE if serialised form is incorrect
                    final T cloned = (T) ois.readObject();
            return cloned;
        } catch (final ClassNotFoundException ex) {
            throw new SerializationException(ex);
        } catch (final IOException ex) {
            throw new SerializationException(ex);
        } finally {
            // Close failures are ignored, so they never replace the result or the pending
            // exception.
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (final IOException ignored) {
            }
        }

    }
}
