/*
 * A cloneable message with a ProtoMessage3 header, which can be replaced, and a body.
 */
package unnamed;

public interface CloneableMessage extends BaseMessage, Cloneable {
    ProtoMessage3 getHeader();

    CloneableMessage setHeader(ProtoMessage3 jsonObject);

    ProtoMessage3 getBody();
}
