/*
 * Builds protobuf schemas for message classes from the message info returned by an info source.
 * schemaFor picks a message-set schema or a struct schema. It then picks lite or full parts
 * depending on whether the class is a ProtoObject, and proto2 or proto3 handling from the info's
 * syntax. The default info source combines generated info with a descriptor-based factory loaded
 * by reflection, and falls back to LEGACY_FACTORY.
 */
package unnamed;

import java.lang.reflect.Method;

public final class MessageSchemaFactory implements SchemaProvider {
    /**
     * Used by getDescriptorMessageInfoFactory when the descriptor-based factory cannot be loaded.
     */
    public static final MessageInfoSource LEGACY_FACTORY = new FallbackInfoSource();

    public final MessageInfoSource messageInfoFactory;

    public MessageSchemaFactory() {
        // The generated source comes first, followed by the descriptor-based or fallback source.
        this(new CompositeInfoSource(GeneratedInfoSource.getInstance(), getDescriptorMessageInfoFactory()));
    }

    public MessageSchemaFactory(MessageInfoSource messageInfoFactory) {
        // Rejects a null source at construction time rather than at the first schemaFor call.
        ProtoUtil.checkNotNullWithMessage(messageInfoFactory, "messageInfoFactory");
        this.messageInfoFactory = messageInfoFactory;
    }

    @Override
    public final <T> ProtoSchema<T> schemaFor(Class<T> messageType) {
        SchemaUtils.checkMessageClass(messageType);
        ProtoMessageInfo messageInfo = messageInfoFactory.infoFor(messageType);
        // Message sets get a SetSchema built around the default instance, and skip the proto3
        // check.
        if (messageInfo.isMessageSet()) {
            if (ProtoObject.class.isAssignableFrom(messageType)) {
                return SetSchema.create(SchemaUtils.unknownFieldSetLiteSchema(), ExtensionSchemaProvider.lite(), messageInfo.getDefaultInstance());
            } else {
                return SetSchema.create(SchemaUtils.unknownFieldSetFullSchema(), ExtensionSchemaProvider.full(), messageInfo.getDefaultInstance());
            }
        }
        // ProtoObject subclasses get lite instance, list, unknown-field and map parts; all other
        // classes get full parts.
        if (ProtoObject.class.isAssignableFrom(messageType)) {
            boolean isProto3 = isProto3(messageInfo);
            InstanceFactory newInstanceSchema = InstanceFactories.lite();
            ListSchema messageSetByteArrayExtensionSchema = ListSchema.lite();
            UnknownFieldsSchema unknownFieldSetLiteSchema = SchemaUtils.unknownFieldSetLiteSchema();
            if (!isProto3) {
                return StructSchema.newSchema(messageType, messageInfo, newInstanceSchema, messageSetByteArrayExtensionSchema, unknownFieldSetLiteSchema, ExtensionSchemaProvider.lite(), MapSchemas.lite());
            } else {
                // For proto3 the extension schema is null, so no extensions are handled; proto2
                // gets the lite extension schema.
                return StructSchema.newSchema(messageType, messageInfo, newInstanceSchema, messageSetByteArrayExtensionSchema, unknownFieldSetLiteSchema, null, MapSchemas.lite());
            }
        } else {
            boolean isProto3 = isProto3(messageInfo);
            InstanceFactory newInstanceSchema = InstanceFactories.full();
            ListSchema messageSetByteArrayExtensionSchema = ListSchema.full();
            if (!isProto3) {
                return StructSchema.newSchema(messageType, messageInfo, newInstanceSchema, messageSetByteArrayExtensionSchema, SchemaUtils.unknownFieldSetFullSchema(), ExtensionSchemaProvider.full(), MapSchemas.full());
            } else {
                // Full proto3 swaps in the proto3 unknown-field schema and also drops extensions.
                return StructSchema.newSchema(messageType, messageInfo, newInstanceSchema, messageSetByteArrayExtensionSchema, SchemaUtils.proto3UnknownFieldSetSchema(), null, MapSchemas.full());
            }
        }
    }

    public static boolean isProto3(ProtoMessageInfo messageInfo) {
        return messageInfo.getSyntax() == ProtoObject.Syntax.PROTO3;
    }

    /**
     * Loads the factory by name so this code still works when that class is not on the classpath.
     */
    public static MessageInfoSource getDescriptorMessageInfoFactory() {
        try {
            Class<?> clazz = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
            Method method = clazz.getDeclaredMethod("getInstance");
            return (MessageInfoSource) method.invoke(null);
        } catch (Exception e) {
            return LEGACY_FACTORY;
        }
    }
}
