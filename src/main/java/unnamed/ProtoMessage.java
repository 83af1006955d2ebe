/*
 * A protobuf-style message that serializes itself through CodedOutput. writeTo emits each field in
 * ascending field-number order, and only when the field differs from its default, then calls
 * super.writeTo. computeSerializedSize applies exactly the same conditions, so its predicted size
 * matches the bytes written. equals and hashCode cover every field plus unknownFields. clone,
 * cloneMessage and copyMessage all end in deepCopy, which copies the nested items and ids but
 * shares errorInfo and extensions.
 */
package unnamed;

import com.google.android.gms.internal.clearcut.zzbn;
import com.google.android.gms.internal.clearcut.zzge$zzs;

import java.io.IOException;
import java.util.Arrays;

public final class ProtoMessage extends ProtoMessage2 implements Cloneable {
  public long timestampMillis = 0L;
  public long durationMillis = 0L;
  public String accountName = "";
  public int priority = 0;
  public String tag = "";
  public ProtoItem[] events = ProtoItem.emptyArray();
  public byte[] payload = ProtoDefaults.EMPTY_BYTES;
  public ProtoPayload errorInfo = null;
  public byte[] extras = ProtoDefaults.EMPTY_BYTES;
  public String packageName = "";
  public String deviceModel = "";
  public ProtoInfo clientInfo = null;
  public String osVersion = "";
  /**
   * 180000 is the value treated as unset: field 15 is written and sized only when timeoutMillis
   * differs from it, whereas every other scalar uses 0 or "".
   */
  public long timeoutMillis = 180000L;
  public ProtoDetail networkInfo = null;
  public byte[] signature = ProtoDefaults.EMPTY_BYTES;
  public String locale = "";
  public int[] ids = ProtoDefaults.EMPTY_INTS;
  public zzge$zzs extensions = null;
  public boolean enabled = false;
  
  public ProtoMessage()
  {
    this.unknownFields = null;
    this.memoizedSize = -1;
  }
  
  @Override
  public final void writeTo(CodedOutput output)
      throws IOException
  {
    // Fields equal to their default are skipped. On the wire, a field set to its default therefore
    // looks the same as one never set.
    if (this.timestampMillis != 0L) {
      output.writeInt64(1, this.timestampMillis);
    }
    if ((this.accountName != null) && (!this.accountName.equals(""))) {
      output.writeString(2, this.accountName);
    }
    // Null entries are skipped, so an array with gaps is serialized as only its non-null items.
    if ((this.events != null) && (this.events.length > 0)) {
      for (int i = 0; i < this.events.length; i++)
      {
        ProtoItem event = this.events[i];
        if (event != null) {
          output.writeMessage(3, event);
        }
      }
    }
    // The bytes fields are compared by content, so any zero-length array is skipped, not only the
    // shared EMPTY_BYTES instance.
    if (!Arrays.equals(this.payload, ProtoDefaults.EMPTY_BYTES)) {
      output.writeBytes(4, this.payload);
    }
    if (!Arrays.equals(this.extras, ProtoDefaults.EMPTY_BYTES)) {
      output.writeBytes(6, this.extras);
    }
    if (this.clientInfo != null) {
      output.writeMessage(7, this.clientInfo);
    }
    if ((this.packageName != null) && (!this.packageName.equals(""))) {
      output.writeString(8, this.packageName);
    }
    if (this.errorInfo != null) {
      // errorInfo and extensions go through writeLiteMessage here, and computeSerializedSize sizes
      // them with zzbn.N instead of computeMessageSize.
      output.writeLiteMessage(9, this.errorInfo);
    }
    if (this.priority != 0) {
      output.writeInt32(11, this.priority);
    }
    if ((this.deviceModel != null) && (!this.deviceModel.equals(""))) {
      output.writeString(13, this.deviceModel);
    }
    if ((this.osVersion != null) && (!this.osVersion.equals(""))) {
      output.writeString(14, this.osVersion);
    }
    // Written as a varint tag followed by the zigzag-encoded value, so small negatives stay short.
    // For example, -1 encodes as 1, which takes one byte, and 1000 encodes as 2000, which takes
    // two.
    if (this.timeoutMillis != 180000L)
    {
      output.writeTag(15, 0);
      output.writeRawVarint64(CodedOutput.encodeZigZag64(this.timeoutMillis));
    }
    if (this.networkInfo != null) {
      output.writeMessage(16, this.networkInfo);
    }
    if (this.durationMillis != 0L) {
      output.writeInt64(17, this.durationMillis);
    }
    if (!Arrays.equals(this.signature, ProtoDefaults.EMPTY_BYTES)) {
      output.writeBytes(18, this.signature);
    }
    // Each id is written with its own field-20 tag rather than as one packed run.
    if ((this.ids != null) && (this.ids.length > 0)) {
      for (int j = 0; j < this.ids.length; j++) {
        output.writeInt32(20, this.ids[j]);
      }
    }
    if (this.extensions != null) {
      output.writeLiteMessage(23, this.extensions);
    }
    if ((this.locale != null) && (!this.locale.equals(""))) {
      output.writeString(24, this.locale);
    }
    if (this.enabled) {
      output.writeBool(25, this.enabled);
    }
    if ((this.tag != null) && (!this.tag.equals(""))) {
      output.writeString(26, this.tag);
    }
    super.writeTo(output);
  }
  
  @Override
  public final Object clone()
      throws CloneNotSupportedException
  {
    return deepCopy();
  }
  
  @Override
  public final int computeSerializedSize()
  {
    // Starts from the superclass size, then adds each field under the same test that writeTo uses.
    // A field added to one method without the other makes the size disagree with the output.
    int i = super.computeSerializedSize();
    if (this.timestampMillis != 0L) {
      i += CodedOutput.computeInt64Size(1, this.timestampMillis);
    }
    if ((this.accountName != null) && (!this.accountName.equals(""))) {
      i += CodedOutput.computeStringSize(2, this.accountName);
    }
    if ((this.events != null) && (this.events.length > 0)) {
      for (int j = 0; j < this.events.length; j++)
      {
        ProtoItem event = this.events[j];
        if (event != null) {
          i += CodedOutput.computeMessageSize(3, event);
        }
      }
    }
    if (!Arrays.equals(this.payload, ProtoDefaults.EMPTY_BYTES)) {
      i += CodedOutput.computeBytesSize(4, this.payload);
    }
    if (!Arrays.equals(this.extras, ProtoDefaults.EMPTY_BYTES)) {
      i += CodedOutput.computeBytesSize(6, this.extras);
    }
    if (this.clientInfo != null) {
      i += CodedOutput.computeMessageSize(7, this.clientInfo);
    }
    if ((this.packageName != null) && (!this.packageName.equals(""))) {
      i += CodedOutput.computeStringSize(8, this.packageName);
    }
    if (this.errorInfo != null) {
      i += zzbn.N(9, this.errorInfo);
    }
    if (this.priority != 0) {
      // The tag size plus the body size equals the full int32 size for field 11.
      i += CodedOutput.computeTagSize(11) + CodedOutput.computeInt32SizeNoTag(this.priority);
    }
    if ((this.deviceModel != null) && (!this.deviceModel.equals(""))) {
      i += CodedOutput.computeStringSize(13, this.deviceModel);
    }
    if ((this.osVersion != null) && (!this.osVersion.equals(""))) {
      i += CodedOutput.computeStringSize(14, this.osVersion);
    }
    if (this.timeoutMillis != 180000L) {
      i += CodedOutput.computeTagSize(15) + CodedOutput.computeRawVarint64Size(CodedOutput.encodeZigZag64(this.timeoutMillis));
    }
    if (this.networkInfo != null) {
      i += CodedOutput.computeMessageSize(16, this.networkInfo);
    }
    if (this.durationMillis != 0L) {
      i += CodedOutput.computeInt64Size(17, this.durationMillis);
    }
    if (!Arrays.equals(this.signature, ProtoDefaults.EMPTY_BYTES)) {
      i += CodedOutput.computeBytesSize(18, this.signature);
    }
    if ((this.ids != null) && (this.ids.length > 0))
    {
      int m = 0;
      for (int k = 0; k < this.ids.length; k++) {
        m += CodedOutput.computeInt32SizeNoTag(this.ids[k]);
      }
      // Each id adds 2 bytes for its tag: field 20 with wire type 0 gives tag 160, which is at
      // least 128 and so needs two varint bytes. Three small ids therefore cost 3 + 6 = 9 bytes.
      i = i + m + this.ids.length * 2;
    }
    if (this.extensions != null) {
      i += zzbn.N(23, this.extensions);
    }
    if ((this.locale != null) && (!this.locale.equals(""))) {
      i += CodedOutput.computeStringSize(24, this.locale);
    }
    if (this.enabled) {
      // Field 25 gives tag 200, which takes two bytes, plus one byte for the bool body.
      i += CodedOutput.computeTagSize(25) + 1;
    }
    if ((this.tag != null) && (!this.tag.equals(""))) {
      i += CodedOutput.computeStringSize(26, this.tag);
    }
    return i;
  }
  
  @Override
  public final boolean equals(Object object)
  {
    if (object == this) {
      return true;
    }
    if (!(object instanceof ProtoMessage)) {
      return false;
    }
    ProtoMessage other = (ProtoMessage)object;
    if (this.timestampMillis != other.timestampMillis) {
      return false;
    }
    if (this.durationMillis != other.durationMillis) {
      return false;
    }
    if (this.accountName == null)
    {
      if (other.accountName != null) {
        return false;
      }
    }
    else if (!this.accountName.equals(other.accountName)) {
      return false;
    }
    if (this.priority != other.priority) {
      return false;
    }
    if (this.tag == null)
    {
      if (other.tag != null) {
        return false;
      }
    }
    else if (!this.tag.equals(other.tag)) {
      return false;
    }
    if (!ProtoArrays.equals(this.events, other.events)) {
      return false;
    }
    if (!Arrays.equals(this.payload, other.payload)) {
      return false;
    }
    if (this.errorInfo == null)
    {
      if (other.errorInfo != null) {
        return false;
      }
    }
    else if (!this.errorInfo.equals(other.errorInfo)) {
      return false;
    }
    if (!Arrays.equals(this.extras, other.extras)) {
      return false;
    }
    if (this.packageName == null)
    {
      if (other.packageName != null) {
        return false;
      }
    }
    else if (!this.packageName.equals(other.packageName)) {
      return false;
    }
    if (this.deviceModel == null)
    {
      if (other.deviceModel != null) {
        return false;
      }
    }
    else if (!this.deviceModel.equals(other.deviceModel)) {
      return false;
    }
    if (this.clientInfo == null)
    {
      if (other.clientInfo != null) {
        return false;
      }
    }
    else if (!this.clientInfo.equals(other.clientInfo)) {
      return false;
    }
    if (this.osVersion == null)
    {
      if (other.osVersion != null) {
        return false;
      }
    }
    else if (!this.osVersion.equals(other.osVersion)) {
      return false;
    }
    if (this.timeoutMillis != other.timeoutMillis) {
      return false;
    }
    if (this.networkInfo == null)
    {
      if (other.networkInfo != null) {
        return false;
      }
    }
    else if (!this.networkInfo.equals(other.networkInfo)) {
      return false;
    }
    if (!Arrays.equals(this.signature, other.signature)) {
      return false;
    }
    if (this.locale == null)
    {
      if (other.locale != null) {
        return false;
      }
    }
    else if (!this.locale.equals(other.locale)) {
      return false;
    }
    if (!ProtoArrays.equals(this.ids, other.ids)) {
      return false;
    }
    if (this.extensions == null)
    {
      if (other.extensions != null) {
        return false;
      }
    }
    else if (!this.extensions.equals(other.extensions)) {
      return false;
    }
    if (this.enabled != other.enabled) {
      return false;
    }
    // A null unknownFields and an empty one count as equal; hashCode maps both to 0, which keeps
    // the two methods consistent.
    if ((this.unknownFields == null) || (this.unknownFields.isEmpty())) {
      return (other.unknownFields == null) || (other.unknownFields.isEmpty());
    }
    return this.unknownFields.equals(other.unknownFields);
  }
  
  @Override
  public final int hashCode()
  {
    // The hash is seeded with the class name. The extra 31 multipliers and the fixed 1237 add no
    // field data, and every field that equals compares is folded in.
    int result = (ProtoMessage.class.getName().hashCode() + 527) * 31;
    // Each long is folded by XOR-ing its high and low 32 bits, the same way Long.hashCode does.
    result = (result + (int)(this.timestampMillis ^ this.timestampMillis >>> 32)) * 31 + (int)(this.durationMillis ^ this.durationMillis >>> 32);
    result = result * 31 * 31 + (this.accountName == null ? 0 : this.accountName.hashCode());
    result = result * 31 + this.priority;
    result = result * 31 + (this.tag == null ? 0 : this.tag.hashCode());
    result = (result * 31 * 31 + 1237) * 31 + ProtoArrays.hashCode(this.events);
    result = result * 31 + Arrays.hashCode(this.payload);
    result = result * 31 + (this.errorInfo == null ? 0 : this.errorInfo.hashCode());
    result = result * 31 + Arrays.hashCode(this.extras);
    result = result * 31 + (this.packageName == null ? 0 : this.packageName.hashCode());
    result = result * 31 + (this.deviceModel == null ? 0 : this.deviceModel.hashCode());
    result = result * 31 + (this.clientInfo == null ? 0 : this.clientInfo.hashCode());
    result = result * 31 + (this.osVersion == null ? 0 : this.osVersion.hashCode());
    result = result * 31 + (int)(this.timeoutMillis ^ this.timeoutMillis >>> 32);
    result = result * 31 + (this.networkInfo == null ? 0 : this.networkInfo.hashCode());
    result = result * 31 + Arrays.hashCode(this.signature);
    result = result * 31 + (this.locale == null ? 0 : this.locale.hashCode());
    result = result * 31 * 31 + ProtoArrays.hashCode(this.ids);
    result = result * 31 * 31 + (this.extensions == null ? 0 : this.extensions.hashCode());
    // The constants 1231 and 1237 match Boolean.hashCode for true and false.
    result = result * 31 + (this.enabled ? 1231 : 1237);
    return result * 31 + ((this.unknownFields != null) && (!this.unknownFields.isEmpty()) ? this.unknownFields.hashCode() : 0);
  }
  
  @Override
  public final ProtoMessage4 cloneMessage()
      throws CloneNotSupportedException
  {
    return (ProtoMessage)clone();
  }
  
  @Override
  public final ProtoMessage2 copyMessage()
      throws CloneNotSupportedException
  {
    return (ProtoMessage)clone();
  }
  
  public final ProtoMessage deepCopy()
  {
    try
    {
      ProtoMessage copy;
      try
      {
        // The copy starts from super.copyMessage() rather than this.copyMessage(). The override
        // here routes through clone() back into deepCopy, so calling it would recurse without end.
        copy = (ProtoMessage)super.copyMessage();
      }
      catch (CloneNotSupportedException e)
      {
        throw new AssertionError(e);
      }
      // Events get a new array with each non-null item cloned, and null slots stay null. A null or
      // empty events array is not replaced here.
      if ((this.events != null) && (this.events.length > 0))
      {
        copy.events = new ProtoItem[this.events.length];
        for (int i = 0; i < this.events.length; i++) {
          if (this.events[i] != null) {
            copy.events[i] = ((ProtoItem)this.events[i].clone());
          }
        }
      }
      // errorInfo and extensions are assigned the same reference, so a change made through the
      // copy is also seen by the original.
      if (this.errorInfo != null) {
        copy.errorInfo = this.errorInfo;
      }
      if (this.clientInfo != null) {
        copy.clientInfo = ((ProtoInfo)this.clientInfo.clone());
      }
      if (this.networkInfo != null) {
        copy.networkInfo = ((ProtoDetail)this.networkInfo.clone());
      }
      if ((this.ids != null) && (this.ids.length > 0)) {
        // ids gets its own array; the bytes fields are not reassigned by this method.
        copy.ids = ((int[])this.ids.clone());
      }
      if (this.extensions != null) {
        copy.extensions = this.extensions;
      }
      return copy;
    }
    catch (Throwable thrown)
    {
      // Any failure inside, including the AssertionError above, leaves through sneakyThrow
      // unchanged.
      throw sneakyThrow(thrown);
    }
  }
  
  // Rethrows failures of the nested clones unchanged, checked or not.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
      throws T
  {
    // The cast to T is erased, so nothing is wrapped or checked. The declared RuntimeException
    // return type only lets callers write "throw sneakyThrow(...)".
    throw (T)thrown;
  }
}
