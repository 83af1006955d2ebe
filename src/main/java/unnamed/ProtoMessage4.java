/*
 * Base for serializable messages, whose subclasses override computeSerializedSize and writeTo.
 * getSerializedSize recomputes the size on every call and stores it in cachedSize, which stays -1
 * until then. writeToBytes runs writeTo over a fixed byte region, and toString hands off to
 * MessageFormatter.
 */
package unnamed;

import java.io.IOException;

/**
 * 可序列化消息的基类.
 */
public class ProtoMessage4 {
    public volatile int cachedSize = -1;

    /**
     * 计算此序列化的大小.
     * @see #getSerializedSize
     */
    public int computeSerializedSize() {
        return 0;
    }

    /**
     * 将 msg 序列化写入 data 中从 offset 开始的 length 个字节中.
     */
    public static final void writeToBytes( ProtoMessage4 msg,  byte[] data, int offset, int length) {
        try {

         CodedOutput output = CodedOutput.newInstance(data, offset, length);
            msg.writeTo(output);
            output.checkNoSpaceLeft();
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers of this byte-array path need not
            // declare it.
            throw new RuntimeException("Serializing to a byte array threw an IOException "
                    + "(should never happen).", e);
        }
    }

    /**
     * 将此对象序列化到给定的输出中.
   */

    public void writeTo( CodedOutput output) throws IOException {
        // 默认情况下，什么都不写.
    }

    /**
     * 计算序列化大小并缓存到 {@link #cachedSize}.
     *
     * @return 序列化大小.
   */
    public final int getSerializedSize() {
        int size = computeSerializedSize();
        cachedSize = size;
        return size;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * 复制此对象.
     */
    public ProtoMessage4 copy() throws CloneNotSupportedException {
        // Object.clone makes a shallow field copy, and throws CloneNotSupportedException unless
        // the runtime class implements Cloneable.
        return (ProtoMessage4) super.clone();
    }

    /**
     * 生成此对象状态的可读取字符串表示.
     */
    @Override
    public String toString() {
        return MessageFormatter.format(this);
    }
}
