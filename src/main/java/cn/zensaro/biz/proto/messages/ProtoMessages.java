/*
 * Defines five read-only protobuf-lite message types, each paired with a mutable builder:
 * DataMessage with an optional timestamp, payload and signature; ExtendedMessage with the same
 * three fields plus a level and an extra byte field; IdList and LongList, which each hold a
 * repeated list of longs; and SingleLongMessage with one long. Callers fill a builder through
 * setters, mergeFrom or the stream parser, then call build or buildPartial to copy its state into
 * a new message; toBuilder and newBuilderFrom go the other way. Each scalar message records which
 * fields were set in bitField0, and writeTo and getSerializedSize emit and count only those
 * fields, caching the size after the first computation. Each class keeps a shared default
 * instance, built in a static initializer, which mergeFrom skips by identity.
 */
package cn.zensaro.biz.proto.messages;

import cn.zensaro.support.google.protobuf.AbstractMessageLite;
import cn.zensaro.support.google.protobuf.ByteString;
import cn.zensaro.support.google.protobuf.CodedInputStream;
import cn.zensaro.support.google.protobuf.CodedOutputStream;
import cn.zensaro.support.google.protobuf.ExtensionRegistryLite;
import cn.zensaro.support.google.protobuf.GeneratedMessageLite;
import cn.zensaro.support.google.protobuf.MessageLite;
import cn.zensaro.support.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder class only: every member is a static nested class or interface, and it has no fields or
 * methods of its own.
 */
public final class ProtoMessages {
    /**
     * Shared by DataMessage and its builder; it declares no methods, so code typed against it gets
     * only the MessageLiteOrBuilder contract.
     */
    public interface DataMessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Read-only message with three optional fields: timestamp as field 1, payload as field 2 and
     * signature as field 3, whose presence is kept in bitField0 bits 0x1, 0x2 and 0x4 in that
     * order. The fields are assigned only by the builder's buildPartial and by the static
     * initializer, before the instance is handed out.
     */
    public static final class DataMessage extends
            GeneratedMessageLite implements DataMessageOrBuilder {
        /**
         * Presence mask copied from the builder. An unset field still holds its default value, so
         * check hasX before trusting getX. Example: when only setPayload was called the mask is
         * 0x2, so hasPayload is true and hasTimestamp is false, while getTimestamp returns 0.
         */
        private int bitField0;
        private long timestamp;
        private ByteString payload;
        private ByteString signature;
        /**
         * -1 means not yet computed and 1 means initialized; isInitialized stores 1 on its first
         * call, and nothing here stores any other value.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * -1 is the "not yet computed" sentinel because 0 is a real cached size for a message with
         * no fields set.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Shared instance with no presence bits; mergeFrom compares against it by identity and
         * returns at once.
         */
        private static final DataMessage defaultInstance;

        /**
         * Called only from buildPartial, which assigns every field and the mask right after
         * construction.
         */
        private DataMessage(final DataMessageBuilder builder)
                {
            super(builder);
        }

        /**
         * Used only by the static initializer to create the default instance.
         */
        private DataMessage() {
        }

        public static DataMessage getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Caches its answer in memoizedIsInitialized; no field is checked, so the first call
         * stores 1 and every call returns true.
         */
        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        public final boolean hasTimestamp() {
            return ((bitField0 & 0x1) == 0x1);
        }

        public final long getTimestamp() {
            return timestamp;
        }

        public final boolean hasPayload() {
            return ((bitField0 & 0x2) == 0x2);
        }

        public final ByteString getPayload() {
            return payload;
        }

        public final boolean hasSignature() {
            return ((bitField0 & 0x4) == 0x4);
        }

        public final ByteString getSignature() {
            return signature;
        }

        /**
         * Java serialization calls writeReplace; this override passes the superclass's result
         * through unchanged.
         */
        @Override
        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Writes the present fields in ascending field-number order, 1 to 3, and skips any whose
         * bit is clear, so a message built from an untouched builder writes nothing.
         * getSerializedSize is called first so the size cache is filled before any bytes go out.
         */
        @Override
        public final void writeTo(final CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0 & 0x1) == 0x1)) {
                output.b(1, timestamp);
            }
            if (((bitField0 & 0x2) == 0x2)) {
                output.a(2, payload);
            }
            if (((bitField0 & 0x4) == 0x4)) {
                output.a(3, signature);
            }
        }

        /**
         * Adds one term per present field, using the same field numbers and the same field order
         * as writeTo, and stores the total. The cache stays valid because the fields do not change
         * after buildPartial returns. A field added to writeTo needs a matching term here, or the
         * cached size will disagree with the bytes written.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0 & 0x1) == 0x1)) {
                size += CodedOutputStream.g(1, timestamp);
            }
            if (((bitField0 & 0x2) == 0x2)) {
                size += CodedOutputStream.c(2, payload);
            }
            if (((bitField0 & 0x4) == 0x4)) {
                size += CodedOutputStream.c(3, signature);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each call returns a fresh builder with no bits set and both byte fields at ByteString.c.
         */
        public static DataMessageBuilder newBuilder() {
            return new DataMessageBuilder();
        }

        @Override
        public final MessageLite.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * The returned builder holds only the fields whose presence bits are set in prototype;
         * passing the default instance gives an untouched builder.
         */
        public static DataMessageBuilder newBuilderFrom(
                final DataMessage prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Round-trips through newBuilderFrom, so changing the returned builder never alters this
         * message.
         */
        @Override
        public final MessageLite.Builder toBuilder() {
            return newBuilderFrom(this);
        }

        @Override
        public final MessageLite getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Mutable counterpart with the same fields and bit layout as DataMessage. Its state is
         * plain fields with no locking, and it stays usable after build, so one builder can
         * produce several messages.
         */
        public static final class DataMessageBuilder extends
                GeneratedMessageLite.Builder
                implements DataMessageOrBuilder {
            private int bitField0;
            private long timestamp;
            private ByteString payload;
            private ByteString signature;

            /**
             * Byte fields start at ByteString.c, the value the default instance and clearFields
             * also use, so an unset field reads the same from the builder, from a message it
             * builds and from the default instance.
             */
            private DataMessageBuilder() {
                payload = ByteString.c;
                signature = ByteString.c;
            }

            /**
             * No field is checked, so the builder reports itself ready at every point.
             */
            @Override
            public final boolean isInitialized() {
                return true;
            }

            private static DataMessageBuilder create() {
                return new DataMessageBuilder();
            }

            /**
             * Reads tags until the tag is 0 or the default branch returns false, setting the bit
             * and the value for each tag it recognizes. In the protobuf wire format a tag is the
             * field number shifted left three bits, ORed with the wire type, so 8 is field 1 as a
             * varint and 18 and 26 are fields 2 and 3 length-delimited. A field that appears twice
             * keeps the last value read; fields absent from the stream keep what the builder
             * already held.
             */
            private DataMessageBuilder mergeFromStream(
                    final CodedInputStream input,
                    final ExtensionRegistryLite extensionRegistry)
                    throws IOException {

                while (true) {
                    final int tag = input.w();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            // unknown field: stop when it cannot be skipped
                            if (!this.a(input, extensionRegistry, tag)) {
                                return this;
                            }

                            break;
                        }
                        // The bit is set before the value is read, the same order setTimestamp
                        // uses.
                        case 8: {
                            this.bitField0 |= 1;
                            timestamp = input.l();
                            break;
                        }
                        // 18 is (2 << 3) | 2; payload is replaced as a whole, not appended to.
                        case 18: {
                            this.bitField0 |= 2;
                            payload = input.e();
                            break;
                        }
                        case 26: {
                            this.bitField0 |= 4;
                            signature = input.e();
                            break;
                        }
                    }
                }
            }

            /**
             * Both stream-merge overrides route to mergeFromStream, so parsing goes through one
             * switch whichever supertype signature the caller uses.
             */
            @Override
            public final AbstractMessageLite.Builder a_5(final CodedInputStream input,
                                         final ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            @Override
            public final MessageLite.Builder a(final CodedInputStream input,
                                         final ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            /**
             * Calls the superclass clear_2 first; the super prefix bypasses the override below,
             * which would otherwise call back into clearFields with no end. Each field then
             * returns to its constructor value and its bit is cleared, so a message built next has
             * the default instance's content but is a different object, and mergeFrom still copies
             * nothing from it because no bits are set.
             */
            private DataMessageBuilder clearFields() {
                super.clear_2();
                timestamp = 0L;
                bitField0 = (bitField0 & ~0x1);
                payload = ByteString.c;
                bitField0 = (bitField0 & ~0x2);
                signature = ByteString.c;
                bitField0 = (bitField0 & ~0x4);
                return this;
            }

            /**
             * Both clear overrides share clearFields so every entry point resets the same state.
             */
            @Override
            public final GeneratedMessageLite.Builder clear_2() {
                return clearFields();
            }

            @Override
            public final MessageLite.Builder clear() {
                return clearFields();
            }

            /**
             * Snapshots the current state with buildPartial and replays it into a new builder with
             * mergeFrom, so only fields with set bits are carried over. Unset fields already hold
             * their defaults, so the clone matches the original field by field, and later changes
             * to either builder do not reach the other.
             */
            private DataMessageBuilder cloneBuilder() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public final AbstractMessageLite.Builder clone_3() {
                return cloneBuilder();
            }

            @Override
            public final GeneratedMessageLite.Builder clone_4() {
                return cloneBuilder();
            }

            @Override
            public final MessageLite.Builder clone_2() {
                return cloneBuilder();
            }

            @Override
            public final Object clone() throws CloneNotSupportedException {
                return cloneBuilder();
            }

            /**
             * Both default-instance lookups return the message class's shared instance, not a new
             * one.
             */
            @Override
            public final GeneratedMessageLite getDefaultInstanceForType_2() {
                return DataMessage.getDefaultInstance();
            }

            @Override
            public final MessageLite getDefaultInstanceForType() {
                return DataMessage.getDefaultInstance();
            }

            /**
             * build goes through buildChecked; S returns buildPartial's result without that check.
             */
            @Override
            public final MessageLite build() {
                return buildChecked();
            }

            @Override
            public final MessageLite S() {
                return buildPartial();
            }

            /**
             * Throws the value returned by AbstractMessageLite.Builder.a only when the result
             * reports not initialized; isInitialized above returns true, so the buildPartial
             * result comes back as is.
             */
            public final DataMessage buildChecked() {
                final DataMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.a(result);
                }
                return result;
            }

            /**
             * Copies every value into the new message whether or not its bit is set, and carries
             * each bit into to_bitField0 one at a time. Example: builder bits 0x5, for timestamp
             * and signature, give a message with bits 0x5, so hasPayload is false and getPayload
             * returns the builder's ByteString.c. The builder itself is not changed.
             */
            public final DataMessage buildPartial() {
                DataMessage result;
                {
                    result = new DataMessage(this);
                    int from_bitField0 = bitField0;
                    int to_bitField0 = 0;
                    if ((from_bitField0 & 0x1) == 0x1) {
                        to_bitField0 |= 0x1;
                    }
                    result.timestamp = timestamp;
                    if ((from_bitField0 & 0x2) == 0x2) {
                        to_bitField0 |= 0x2;
                    }
                    result.payload = payload;
                    if ((from_bitField0 & 0x4) == 0x4) {
                        to_bitField0 |= 0x4;
                    }
                    result.signature = signature;
                    result.bitField0 = to_bitField0;
                }
                return result;
            }

            /**
             * Casts to DataMessage, so passing any other message type throws ClassCastException.
             */
            @Override
            public final GeneratedMessageLite.Builder a(final GeneratedMessageLite other) {
                return mergeFrom((DataMessage) other);
            }

            /**
             * Copies only the fields present in other, through the setters, so their bits get set
             * here too; fields absent from other keep this builder's values. Example: a builder
             * holding timestamp 5, merged from a message holding only payload, keeps timestamp 5
             * and gains that payload.
             */
            public final DataMessageBuilder mergeFrom(
                    final DataMessage other) {
                if (other == DataMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }
                if (other.hasPayload()) {
                    setPayload(other.getPayload());
                }
                if (other.hasSignature()) {
                    setSignature(other.getSignature());
                }
                return this;
            }

            /**
             * Any long, including 0, marks the field present; presence comes from the bit, not
             * from a non-zero value.
             */
            public final DataMessageBuilder setTimestamp(
                    final long value) {
                bitField0 |= 0x1;
                timestamp = value;
                return this;
            }

            /**
             * Null is rejected before the bit is touched, so a failed call leaves the builder
             * unchanged; only clear unsets the field.
             */
            public final DataMessageBuilder setPayload(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x2;
                payload = value;
                return this;
            }

            /**
             * Same null rule as setPayload, under bit 0x4.
             */
            public final DataMessageBuilder setSignature(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x4;
                signature = value;
                return this;
            }
        }

        static {
            // Runs once when the class loads; the values match what the builder constructor and
            // clearFields assign, and bitField0 stays 0, so every hasX on the default instance is
            // false.
            defaultInstance = new DataMessage();
            {
                defaultInstance.timestamp = 0L;
                defaultInstance.payload = ByteString.c;
                defaultInstance.signature = ByteString.c;
            }
        }
    }

    /**
     * Shared by IdList and its builder and adds no methods.
     */
    public interface IdListOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Read-only message with one repeated long field, number 1. It has no presence bits: an empty
     * list means there are no elements to write. The list a message holds is never the builder's
     * own ArrayList, because buildPartial wraps that list before handing it over.
     */
    public static final class IdList extends
            GeneratedMessageLite implements IdListOrBuilder {
        /**
         * Either Collections.emptyList, an unmodifiable view made by buildPartial, or a list
         * adopted from another message; none of these is changed after the message is built.
         */
        private List<Long> values;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final IdList defaultInstance;

        private IdList(final IdListBuilder builder)
                {
            super(builder);
        }

        private IdList() {
        }

        public static IdList getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Writes each element under field number 1 with its own tag, one call per element in list
         * order, and writes nothing for an empty list. The parser accepts this form as tag 8 and
         * also accepts tag 10.
         */
        @Override
        public final void writeTo(final CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            for (int i = 0; i < values.size(); i++) {
                output.b(1, values.get(i));
            }
        }

        /**
         * Sums each element's encoded size from CodedOutputStream.i and adds one byte per element
         * for its tag, since tag 8 fits in a single byte. Example: three elements whose sizes are
         * 1, 2 and 1 give a dataSize of 4, plus 3 tag bytes, for a cached total of 7.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < values.size(); i++) {
                    dataSize += CodedOutputStream.i(values.get(i));
                }
                size += dataSize;
                size += 1 * values.size();
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each call returns a builder whose list is Collections.emptyList and whose ownership bit
         * is clear.
         */
        public static IdListBuilder newBuilder() {
            return new IdListBuilder();
        }

        @Override
        public final MessageLite.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Through mergeFrom, the new builder shares prototype's list until its first change.
         */
        public static IdListBuilder newBuilderFrom(
                final IdList prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public final MessageLite.Builder toBuilder() {
            return newBuilderFrom(this);
        }

        @Override
        public final MessageLite getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Bit 0x1 of bitField0 here does not mark presence: it means values is an ArrayList this
         * builder created and may change in place. When the bit is clear, values may be shared
         * with a built message or another builder and must be copied before any change.
         */
        public static final class IdListBuilder extends
                GeneratedMessageLite.Builder
                implements IdListOrBuilder {
            private int bitField0;
            private List<Long> values;

            /**
             * Collections.emptyList cannot be added to, and the bit starts clear, so the first add
             * goes through ensureValuesIsMutable and gets a fresh ArrayList.
             */
            private IdListBuilder() {
                values = Collections.emptyList();
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            private static IdListBuilder create() {
                return new IdListBuilder();
            }

            /**
             * Appends to values rather than replacing it: parsing 5 then 6 into a builder that
             * already holds [4] gives [4, 5, 6]. Tag 8 is field 1 as a single varint and tag 10 is
             * field 1 length-delimited, (1 << 3) | 2; both feed the same list in arrival order, so
             * a stream mixing the two keeps the values in sequence.
             */
            private IdListBuilder mergeFromStream(
                    final CodedInputStream input,
                    final ExtensionRegistryLite extensionRegistry)
                    throws IOException {

                while (true) {
                    final int tag = input.w();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            // unknown field: stop when it cannot be skipped
                            if (!this.a(input, extensionRegistry, tag)) {
                                return this;
                            }

                            break;
                        }
                        // One element per tag; ensureValuesIsMutable runs before each add so a
                        // shared or empty list is copied first.
                        case 8: {
                            ensureValuesIsMutable();
                            values.add(input.l());
                            break;
                        }
                        // The value returned by input.c is kept in limit and passed to input.b
                        // only after the inner loop, before the next tag is read. The ownership
                        // check sits inside the loop, so it runs for each element appended.
                        case 10: {
                            // packed encoding of the repeated field
                            final int length = input.p();
                            final int limit = input.c(length);
                            while (input.a() > 0) {
                                ensureValuesIsMutable();
                                values.add(input.l());
                            }
                            input.b(limit);
                            break;
                        }
                    }
                }
            }

            /**
             * Both stream-merge overrides route to mergeFromStream so every entry point appends
             * the same way.
             */
            @Override
            public final AbstractMessageLite.Builder a_5(final CodedInputStream input,
                                         final ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            @Override
            public final MessageLite.Builder a(final CodedInputStream input,
                                         final ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            /**
             * Resets values to Collections.emptyList and clears the bit rather than emptying the
             * list in place, so a list already handed to a built message stays intact and the next
             * add copies into a fresh ArrayList.
             */
            private IdListBuilder clearFields() {
                super.clear_2();
                values = Collections.emptyList();
                bitField0 = (bitField0 & ~0x1);
                return this;
            }

            @Override
            public final GeneratedMessageLite.Builder clear_2() {
                return clearFields();
            }

            @Override
            public final MessageLite.Builder clear() {
                return clearFields();
            }

            /**
             * buildPartial freezes this builder's list and clears its bit, and the new builder
             * then adopts that frozen list through mergeFrom. Both builders therefore copy before
             * their next change and neither sees the other's edits; cloning also changes this
             * builder's own ownership state.
             */
            private IdListBuilder cloneBuilder() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public final AbstractMessageLite.Builder clone_3() {
                return cloneBuilder();
            }

            @Override
            public final GeneratedMessageLite.Builder clone_4() {
                return cloneBuilder();
            }

            @Override
            public final MessageLite.Builder clone_2() {
                return cloneBuilder();
            }

            @Override
            public final Object clone() throws CloneNotSupportedException {
                return cloneBuilder();
            }

            @Override
            public final GeneratedMessageLite getDefaultInstanceForType_2() {
                return IdList.getDefaultInstance();
            }

            @Override
            public final MessageLite getDefaultInstanceForType() {
                return IdList.getDefaultInstance();
            }

            /**
             * build goes through buildChecked; S returns buildPartial's result without the check.
             */
            @Override
            public final MessageLite build() {
                return buildChecked();
            }

            @Override
            public final MessageLite S() {
                return buildPartial();
            }

            /**
             * isInitialized above returns true, so the buildPartial result is returned as is.
             */
            public final IdList buildChecked() {
                final IdList result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.a(result);
                }
                return result;
            }

            /**
             * When the bit is set, the builder's ArrayList is wrapped in an unmodifiable view and
             * the builder keeps that same view with its bit cleared, so its next add copies into a
             * new ArrayList instead of changing the list the message now holds. If the bit stayed
             * set, a later add would throw UnsupportedOperationException on the view. Two calls
             * with no change in between give two messages that share one list.
             */
            public final IdList buildPartial() {
                IdList result;
                {
                    result = new IdList(this);
                    if (((bitField0 & 0x1) == 0x1)) {
                        values = Collections.unmodifiableList(values);
                        bitField0 = (bitField0 & ~0x1);
                    }
                    result.values = values;
                }
                return result;
            }

            /**
             * Casts to IdList; passing a LongList or any other type throws ClassCastException.
             */
            @Override
            public final GeneratedMessageLite.Builder a(final GeneratedMessageLite other) {
                return mergeFrom((IdList) other);
            }

            /**
             * If this builder's list is empty it takes other's list by reference and clears the
             * bit, so nothing is copied until a later change; otherwise it makes its own copy if
             * needed and appends. Example: builder [1] and other [2, 3] give [1, 2, 3]; builder []
             * and other [2, 3] share other's list until the next add.
             */
            public final IdListBuilder mergeFrom(
                    final IdList other) {
                if (other == IdList.getDefaultInstance()) {
                    return this;
                }
                if (!other.values.isEmpty()) {
                    if (values.isEmpty()) {
                        values = other.values;
                        bitField0 = (bitField0 & ~0x1);
                    } else {
                        ensureValuesIsMutable();
                        values.addAll(other.values);
                    }
                }
                return this;
            }

            // copies the list once before the first change
            private void ensureValuesIsMutable() {
                // The bit is the only record of ownership: when it is set, values is this
                // builder's own ArrayList. The copy keeps elements and order, so a shared [7, 8]
                // becomes a new [7, 8] that can be changed in place.
                if (!((bitField0 & 0x1) == 0x1)) {
                    values = new ArrayList<Long>(values);
                    bitField0 |= 0x1;
                }
            }

            /**
             * The parameter named values shadows the field, so this.values is the target and
             * values is the source; the copy is made before the target list goes to
             * AbstractMessageLite.Builder.a.
             */
            public final IdListBuilder addAllValues(
                    final Iterable<? extends Long> values) {
                ensureValuesIsMutable();
                AbstractMessageLite.Builder.a(values, this.values);
                return this;
            }
        }

        static {
            // The default instance holds Collections.emptyList, which cannot be added to, so the
            // shared instance keeps no elements.
            defaultInstance = new IdList();
            {
                defaultInstance.values = Collections.emptyList();
            }
        }
    }

    /**
     * Shared by ExtendedMessage and its builder and adds no methods.
     */
    public interface ExtendedMessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Same layout as DataMessage for fields 1 to 3, plus two optional fields: level, an int, as
     * field 4 under bit 0x8, and extra, bytes, as field 5 under bit 0x10. Bits follow field order,
     * so bit 1 << (n - 1) belongs to field n.
     */
    public static final class ExtendedMessage extends
            GeneratedMessageLite implements ExtendedMessageOrBuilder {
        /**
         * Example: a message parsed from tags 8 and 32 only holds 0x1 | 0x8 = 0x9, so hasTimestamp
         * and hasLevel are true and the other three hasX report false.
         */
        private int bitField0;
        private long timestamp;
        private ByteString payload;
        private ByteString signature;
        private int level;
        private ByteString extra;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final ExtendedMessage defaultInstance;

        private ExtendedMessage(final ExtendedMessageBuilder builder)
                {
            super(builder);
        }

        private ExtendedMessage() {
        }

        public static ExtendedMessage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        public final boolean hasTimestamp() {
            return ((bitField0 & 0x1) == 0x1);
        }

        public final long getTimestamp() {
            return timestamp;
        }

        public final boolean hasPayload() {
            return ((bitField0 & 0x2) == 0x2);
        }

        public final ByteString getPayload() {
            return payload;
        }

        public final boolean hasSignature() {
            return ((bitField0 & 0x4) == 0x4);
        }

        public final ByteString getSignature() {
            return signature;
        }

        /**
         * Presence check for field 4; getLevel returns 0 when this is false.
         */
        public final boolean hasLevel() {
            return ((bitField0 & 0x8) == 0x8);
        }

        public final int getLevel() {
            return level;
        }

        public final boolean hasExtra() {
            return ((bitField0 & 0x10) == 0x10);
        }

        public final ByteString getExtra() {
            return extra;
        }

        @Override
        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Writes present fields in order 1 to 5; level goes through output.c while the byte fields
         * use output.a and timestamp uses output.b. The cache fill comes first, as in DataMessage.
         */
        @Override
        public final void writeTo(final CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0 & 0x1) == 0x1)) {
                output.b(1, timestamp);
            }
            if (((bitField0 & 0x2) == 0x2)) {
                output.a(2, payload);
            }
            if (((bitField0 & 0x4) == 0x4)) {
                output.a(3, signature);
            }
            if (((bitField0 & 0x8) == 0x8)) {
                output.c(4, level);
            }
            if (((bitField0 & 0x10) == 0x10)) {
                output.a(5, extra);
            }
        }

        /**
         * level's term comes from CodedOutputStream.j while the byte fields use c and timestamp
         * uses g, paired with the calls writeTo makes for the same fields; changing a field's type
         * means changing both places together.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0 & 0x1) == 0x1)) {
                size += CodedOutputStream.g(1, timestamp);
            }
            if (((bitField0 & 0x2) == 0x2)) {
                size += CodedOutputStream.c(2, payload);
            }
            if (((bitField0 & 0x4) == 0x4)) {
                size += CodedOutputStream.c(3, signature);
            }
            if (((bitField0 & 0x8) == 0x8)) {
                size += CodedOutputStream.j(4, level);
            }
            if (((bitField0 & 0x10) == 0x10)) {
                size += CodedOutputStream.c(5, extra);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fresh builder with all five bits clear and the three byte fields at ByteString.c.
         */
        public static ExtendedMessageBuilder newBuilder() {
            return new ExtendedMessageBuilder();
        }

        @Override
        public final MessageLite.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Only fields whose bits are set in prototype are copied into the new builder.
         */
        public static ExtendedMessageBuilder newBuilderFrom(
                final ExtendedMessage prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public final MessageLite.Builder toBuilder() {
            return newBuilderFrom(this);
        }

        @Override
        public final MessageLite getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Mutable counterpart with the same five fields and bit layout as ExtendedMessage; it can
         * keep building after build returns.
         */
        public static final class ExtendedMessageBuilder extends
                GeneratedMessageLite.Builder
                implements ExtendedMessageOrBuilder {
            private int bitField0;
            private long timestamp;
            private ByteString payload;
            private ByteString signature;
            private int level;
            private ByteString extra;

            /**
             * All three byte fields start at ByteString.c; timestamp and level start at the Java
             * default 0, matching the default instance.
             */
            private ExtendedMessageBuilder() {
                payload = ByteString.c;
                signature = ByteString.c;
                extra = ByteString.c;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            private static ExtendedMessageBuilder create() {
                return new ExtendedMessageBuilder();
            }

            /**
             * Same loop as DataMessage's parser with two more cases: 32 is (4 << 3) | 0 for level
             * and 42 is (5 << 3) | 2 for extra. A known field number under an unexpected wire
             * type, such as level sent as 34, does not match any case and goes to the default
             * branch. A repeated field keeps its last value.
             */
            private ExtendedMessageBuilder mergeFromStream(
                    final CodedInputStream input,
                    final ExtensionRegistryLite extensionRegistry)
                    throws IOException {

                while (true) {
                    final int tag = input.w();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            // unknown field: stop when it cannot be skipped
                            if (!this.a(input, extensionRegistry, tag)) {
                                return this;
                            }

                            break;
                        }
                        case 8: {
                            this.bitField0 |= 1;
                            timestamp = input.l();
                            break;
                        }
                        case 18: {
                            this.bitField0 |= 2;
                            payload = input.e();
                            break;
                        }
                        case 26: {
                            this.bitField0 |= 4;
                            signature = input.e();
                            break;
                        }
                        // The bit is set before the value is read; level is read with input.k
                        // while timestamp uses input.l.
                        case 32: {
                            this.bitField0 |= 8;
                            level = input.k();
                            break;
                        }
                        case 42: {
                            this.bitField0 |= 16;
                            extra = input.e();
                            break;
                        }
                    }
                }
            }

            /**
             * Both stream-merge overrides route to mergeFromStream so parsing has one switch.
             */
            @Override
            public final AbstractMessageLite.Builder a_5(final CodedInputStream input,
                                         final ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            @Override
            public final MessageLite.Builder a(final CodedInputStream input,
                                         final ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            /**
             * The super call bypasses this class's clear_2 override, which leads back here. All
             * five fields return to constructor values and all five bits are cleared, so the
             * bitField0 mask ends at 0.
             */
            private ExtendedMessageBuilder clearFields() {
                super.clear_2();
                timestamp = 0L;
                bitField0 = (bitField0 & ~0x1);
                payload = ByteString.c;
                bitField0 = (bitField0 & ~0x2);
                signature = ByteString.c;
                bitField0 = (bitField0 & ~0x4);
                level = 0;
                bitField0 = (bitField0 & ~0x8);
                extra = ByteString.c;
                bitField0 = (bitField0 & ~0x10);
                return this;
            }

            @Override
            public final GeneratedMessageLite.Builder clear_2() {
                return clearFields();
            }

            @Override
            public final MessageLite.Builder clear() {
                return clearFields();
            }

            /**
             * Rebuilds state from a buildPartial snapshot; unset fields already hold defaults, so
             * the clone matches the original, and later changes to either do not reach the other.
             */
            private ExtendedMessageBuilder cloneBuilder() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public final AbstractMessageLite.Builder clone_3() {
                return cloneBuilder();
            }

            @Override
            public final GeneratedMessageLite.Builder clone_4() {
                return cloneBuilder();
            }

            @Override
            public final MessageLite.Builder clone_2() {
                return cloneBuilder();
            }

            @Override
            public final Object clone() throws CloneNotSupportedException {
                return cloneBuilder();
            }

            @Override
            public final GeneratedMessageLite getDefaultInstanceForType_2() {
                return ExtendedMessage.getDefaultInstance();
            }

            @Override
            public final MessageLite getDefaultInstanceForType() {
                return ExtendedMessage.getDefaultInstance();
            }

            /**
             * build goes through buildChecked; S skips the check.
             */
            @Override
            public final MessageLite build() {
                return buildChecked();
            }

            @Override
            public final MessageLite S() {
                return buildPartial();
            }

            /**
             * isInitialized above returns true, so the buildPartial result comes back unchanged.
             */
            public final ExtendedMessage buildChecked() {
                final ExtendedMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.a(result);
                }
                return result;
            }

            /**
             * Copies all five values regardless of presence and carries each bit into
             * to_bitField0. Example: builder bits 0x12, for payload and extra, give a message
             * where hasPayload and hasExtra are true and getLevel returns the builder's current
             * level, 0 unless it was set and then the bit was cleared.
             */
            public final ExtendedMessage buildPartial() {
                ExtendedMessage result;
                {
                    result = new ExtendedMessage(this);
                    int from_bitField0 = bitField0;
                    int to_bitField0 = 0;
                    if ((from_bitField0 & 0x1) == 0x1) {
                        to_bitField0 |= 0x1;
                    }
                    result.timestamp = timestamp;
                    if ((from_bitField0 & 0x2) == 0x2) {
                        to_bitField0 |= 0x2;
                    }
                    result.payload = payload;
                    if ((from_bitField0 & 0x4) == 0x4) {
                        to_bitField0 |= 0x4;
                    }
                    result.signature = signature;
                    if ((from_bitField0 & 0x8) == 0x8) {
                        to_bitField0 |= 0x8;
                    }
                    result.level = level;
                    if ((from_bitField0 & 0x10) == 0x10) {
                        to_bitField0 |= 0x10;
                    }
                    result.extra = extra;
                    result.bitField0 = to_bitField0;
                }
                return result;
            }

            /**
             * Casts to ExtendedMessage; a DataMessage passed here throws ClassCastException even
             * though it shares three fields.
             */
            @Override
            public final GeneratedMessageLite.Builder a(final GeneratedMessageLite other) {
                return mergeFrom((ExtendedMessage) other);
            }

            /**
             * Copies each of the five fields only when present in other, through the setters.
             * Example: a builder with level 3, merged from a message holding only extra, keeps
             * level 3 and gains extra with bit 0x10.
             */
            public final ExtendedMessageBuilder mergeFrom(
                    final ExtendedMessage other) {
                if (other == ExtendedMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }
                if (other.hasPayload()) {
                    setPayload(other.getPayload());
                }
                if (other.hasSignature()) {
                    setSignature(other.getSignature());
                }
                if (other.hasLevel()) {
                    setLevel(other.getLevel());
                }
                if (other.hasExtra()) {
                    setExtra(other.getExtra());
                }
                return this;
            }

            /**
             * Any long, 0 included, sets bit 0x1.
             */
            public final ExtendedMessageBuilder setTimestamp(
                    final long value) {
                bitField0 |= 0x1;
                timestamp = value;
                return this;
            }

            /**
             * Null throws NullPointerException before the bit changes, leaving the builder as it
             * was.
             */
            public final ExtendedMessageBuilder setPayload(
                    final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x2;
                payload = value;
                return this;
            }

            public final ExtendedMessageBuilder setSignature(
                    final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x4;
                signature = value;
                return this;
            }

            /**
             * No range check is made; negative and zero levels are stored as given and still mark
             * the field present.
             */
            public final ExtendedMessageBuilder setLevel(
                    final int value) {
                bitField0 |= 0x8;
                level = value;
                return this;
            }

            /**
             * Same null rule as the other byte setters, under bit 0x10.
             */
            public final ExtendedMessageBuilder setExtra(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x10;
                extra = value;
                return this;
            }
        }

        static {
            // Runs once when the class loads; the five values match the builder constructor, and
            // bitField0 stays 0, so every hasX on the default instance is false.
            defaultInstance = new ExtendedMessage();
            {
                defaultInstance.timestamp = 0L;
                defaultInstance.payload = ByteString.c;
                defaultInstance.signature = ByteString.c;
                defaultInstance.level = 0;
                defaultInstance.extra = ByteString.c;
            }
        }
    }

    /**
     * Shared by LongList and its builder and adds no methods.
     */
    public interface LongListOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Structured like IdList: one repeated long field, number 1, with the same list-sharing rules
     * in its builder. The two types are distinct, so a LongList passed to IdListBuilder's merge,
     * or the reverse, fails its cast.
     */
    public static final class LongList extends
            GeneratedMessageLite implements LongListOrBuilder {
        /**
         * Either Collections.emptyList, an unmodifiable view from buildPartial, or a list adopted
         * from another LongList; it is not changed after the message is built.
         */
        private List<Long> values;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final LongList defaultInstance;

        private LongList(final LongListBuilder builder)
                {
            super(builder);
        }

        private LongList() {
        }

        public static LongList getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * One tagged entry per element under field number 1, in list order; an empty list writes
         * nothing.
         */
        @Override
        public final void writeTo(final CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            for (int i = 0; i < values.size(); i++) {
                output.b(1, values.get(i));
            }
        }

        /**
         * Example: two elements whose CodedOutputStream.i sizes are 1 and 3 give a dataSize of 4,
         * plus 1 byte of tag per element, for a cached total of 6.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < values.size(); i++) {
                    dataSize += CodedOutputStream.i(values.get(i));
                }
                size += dataSize;
                size += 1 * values.size();
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Returns a builder holding Collections.emptyList with the ownership bit clear.
         */
        public static LongListBuilder newBuilder() {
            return new LongListBuilder();
        }

        @Override
        public final MessageLite.Builder newBuilderForType() {
            return newBuilder();
        }

        public static LongListBuilder newBuilderFrom(
                final LongList prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public final MessageLite.Builder toBuilder() {
            return newBuilderFrom(this);
        }

        @Override
        public final MessageLite getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * As in IdListBuilder, bit 0x1 means values is this builder's own ArrayList, not that the
         * field is present; with the bit clear the list may be shared and is copied before any
         * change.
         */
        public static final class LongListBuilder extends
                GeneratedMessageLite.Builder
                implements LongListOrBuilder {
            private int bitField0;
            private List<Long> values;

            private LongListBuilder() {
                values = Collections.emptyList();
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            private static LongListBuilder create() {
                return new LongListBuilder();
            }

            /**
             * Appends elements from tag 8, one value, and tag 10, a length-delimited block, in
             * arrival order; any other tag goes to the default branch. Parsing into a builder that
             * already holds elements keeps them at the front.
             */
            private LongListBuilder mergeFromStream(
                    final CodedInputStream input,
                    final ExtensionRegistryLite extensionRegistry)
                    throws IOException {

                while (true) {
                    final int tag = input.w();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            // unknown field: stop when it cannot be skipped
                            if (!this.a(input, extensionRegistry, tag)) {
                                return this;
                            }

                            break;
                        }
                        // ensureValuesIsMutable runs before the add so a list shared with a built
                        // message is never changed.
                        case 8: {
                            ensureValuesIsMutable();
                            values.add(input.l());
                            break;
                        }
                        // limit holds what input.c returned and is passed to input.b after the
                        // loop, before the next tag is read; the ownership check runs for each
                        // element appended.
                        case 10: {
                            // packed encoding of the repeated field
                            final int length = input.p();
                            final int limit = input.c(length);
                            while (input.a() > 0) {
                                ensureValuesIsMutable();
                                values.add(input.l());
                            }
                            input.b(limit);
                            break;
                        }
                    }
                }
            }

            @Override
            public final AbstractMessageLite.Builder a_5(final CodedInputStream input,
                                         final ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            @Override
            public final MessageLite.Builder a(final CodedInputStream input,
                                         final ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            /**
             * Swaps in Collections.emptyList instead of emptying in place, so lists already held
             * by built messages stay as they were.
             */
            private LongListBuilder clearFields() {
                super.clear_2();
                values = Collections.emptyList();
                bitField0 = (bitField0 & ~0x1);
                return this;
            }

            @Override
            public final GeneratedMessageLite.Builder clear_2() {
                return clearFields();
            }

            @Override
            public final MessageLite.Builder clear() {
                return clearFields();
            }

            /**
             * buildPartial freezes the list and clears this builder's bit, and the clone adopts
             * the frozen list; each builder copies before its next change.
             */
            private LongListBuilder cloneBuilder() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public final AbstractMessageLite.Builder clone_3() {
                return cloneBuilder();
            }

            @Override
            public final GeneratedMessageLite.Builder clone_4() {
                return cloneBuilder();
            }

            @Override
            public final MessageLite.Builder clone_2() {
                return cloneBuilder();
            }

            @Override
            public final Object clone() throws CloneNotSupportedException {
                return cloneBuilder();
            }

            @Override
            public final GeneratedMessageLite getDefaultInstanceForType_2() {
                return LongList.getDefaultInstance();
            }

            @Override
            public final MessageLite getDefaultInstanceForType() {
                return LongList.getDefaultInstance();
            }

            @Override
            public final MessageLite build() {
                return buildChecked();
            }

            @Override
            public final MessageLite S() {
                return buildPartial();
            }

            /**
             * isInitialized above returns true, so the buildPartial result comes back as is.
             */
            public final LongList buildChecked() {
                final LongList result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.a(result);
                }
                return result;
            }

            /**
             * Wraps an owned ArrayList in an unmodifiable view and clears the bit, so the built
             * message and the builder share the view and the builder's next add copies first. With
             * the bit clear the list is already shared or empty and is passed over unchanged.
             */
            public final LongList buildPartial() {
                LongList result;
                {
                    result = new LongList(this);
                    if (((bitField0 & 0x1) == 0x1)) {
                        values = Collections.unmodifiableList(values);
                        bitField0 = (bitField0 & ~0x1);
                    }
                    result.values = values;
                }
                return result;
            }

            /**
             * Casts to LongList; other message types throw ClassCastException.
             */
            @Override
            public final GeneratedMessageLite.Builder a(final GeneratedMessageLite other) {
                return mergeFrom((LongList) other);
            }

            /**
             * An empty builder adopts other's list by reference with the bit cleared; otherwise
             * elements are appended after this builder's own. Example: builder [9], other [1, 2]
             * give [9, 1, 2].
             */
            public final LongListBuilder mergeFrom(
                    final LongList other) {
                if (other == LongList.getDefaultInstance()) {
                    return this;
                }
                if (!other.values.isEmpty()) {
                    if (values.isEmpty()) {
                        values = other.values;
                        bitField0 = (bitField0 & ~0x1);
                    } else {
                        ensureValuesIsMutable();
                        values.addAll(other.values);
                    }
                }
                return this;
            }

            // copies the list once before the first change
            private void ensureValuesIsMutable() {
                // Copies only while the bit is clear, so a run of adds pays for one copy: three
                // adds on a shared list copy once and then add in place.
                if (!((bitField0 & 0x1) == 0x1)) {
                    values = new ArrayList<Long>(values);
                    bitField0 |= 0x1;
                }
            }

            /**
             * The parameter shadows the field: values is the source and this.values the target,
             * made this builder's own before AbstractMessageLite.Builder.a receives it.
             */
            public final LongListBuilder addAllValues(
                    final Iterable<? extends Long> values) {
                ensureValuesIsMutable();
                AbstractMessageLite.Builder.a(values, this.values);
                return this;
            }
        }

        static {
            // Empty, fixed list so the shared default instance never gains elements.
            defaultInstance = new LongList();
            {
                defaultInstance.values = Collections.emptyList();
            }
        }
    }

    /**
     * Shared by SingleLongMessage and its builder and adds no methods.
     */
    public interface SingleLongMessageOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Read-only message with one optional long, field 1, whose presence is bit 0x1 of bitField0;
     * getValue returns 0 when hasValue is false.
     */
    public static final class SingleLongMessage extends
            GeneratedMessageLite implements SingleLongMessageOrBuilder {
        /**
         * Either 0 or 0x1, copied from the builder in buildPartial.
         */
        private int bitField0;
        private long value;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final SingleLongMessage defaultInstance;

        private SingleLongMessage(final SingleLongMessageBuilder builder)
                {
            super(builder);
        }

        private SingleLongMessage() {
        }

        public static SingleLongMessage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final boolean isInitialized() {
            final byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            memoizedIsInitialized = 1;
            return true;
        }

        public final boolean hasValue() {
            return ((bitField0 & 0x1) == 0x1);
        }

        public final long getValue() {
            return value;
        }

        @Override
        protected final Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Writes field 1 only when its bit is set; an unset value writes zero bytes even though
         * getValue reads 0.
         */
        @Override
        public final void writeTo(final CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if (((bitField0 & 0x1) == 0x1)) {
                output.b(1, value);
            }
        }

        /**
         * Either 0 when the value is unset or the single term from CodedOutputStream.g; cached
         * after the first call.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0 & 0x1) == 0x1)) {
                size += CodedOutputStream.g(1, value);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fresh builder with value 0 and the bit clear.
         */
        public static SingleLongMessageBuilder newBuilder() {
            return new SingleLongMessageBuilder();
        }

        @Override
        public final MessageLite.Builder newBuilderForType() {
            return newBuilder();
        }

        public static SingleLongMessageBuilder newBuilderFrom(
                final SingleLongMessage prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public final MessageLite.Builder toBuilder() {
            return newBuilderFrom(this);
        }

        @Override
        public final MessageLite getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Mutable counterpart with one long and its presence bit; it can keep building after build
         * returns.
         */
        public static final class SingleLongMessageBuilder extends
                GeneratedMessageLite.Builder
                implements SingleLongMessageOrBuilder {
            private int bitField0;
            private long value;

            /**
             * No assignment is needed: value starts at 0L and bitField0 at 0 from Java field
             * defaults, matching the default instance.
             */
            private SingleLongMessageBuilder() {
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            private static SingleLongMessageBuilder create() {
                return new SingleLongMessageBuilder();
            }

            /**
             * Only tag 8, (1 << 3) | 0, is recognized; each occurrence replaces value, so the last
             * one read wins.
             */
            private SingleLongMessageBuilder mergeFromStream(
                    final CodedInputStream input,
                    final ExtensionRegistryLite extensionRegistry)
                    throws IOException {

                while (true) {
                    final int tag = input.w();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            // unknown field: stop when it cannot be skipped
                            if (!this.a(input, extensionRegistry, tag)) {
                                return this;
                            }

                            break;
                        }
                        case 8: {
                            this.bitField0 |= 1;
                            value = input.l();
                            break;
                        }
                    }
                }
            }

            /**
             * Both stream-merge overrides route to mergeFromStream.
             */
            @Override
            public final AbstractMessageLite.Builder a_5(final CodedInputStream input,
                                         final ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            @Override
            public final MessageLite.Builder a(final CodedInputStream input,
                                         final ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return mergeFromStream(input, extensionRegistry);
            }

            /**
             * The super call avoids looping through the clear_2 override; value goes back to 0L
             * and the bit is cleared.
             */
            private SingleLongMessageBuilder clearFields() {
                super.clear_2();
                value = 0L;
                bitField0 = (bitField0 & ~0x1);
                return this;
            }

            @Override
            public final GeneratedMessageLite.Builder clear_2() {
                return clearFields();
            }

            @Override
            public final MessageLite.Builder clear() {
                return clearFields();
            }

            /**
             * Replays a buildPartial snapshot into a new builder; the value is carried over only
             * when its bit is set, and an unset value is 0 in both.
             */
            private SingleLongMessageBuilder cloneBuilder() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public final AbstractMessageLite.Builder clone_3() {
                return cloneBuilder();
            }

            @Override
            public final GeneratedMessageLite.Builder clone_4() {
                return cloneBuilder();
            }

            @Override
            public final MessageLite.Builder clone_2() {
                return cloneBuilder();
            }

            @Override
            public final Object clone() throws CloneNotSupportedException {
                return cloneBuilder();
            }

            @Override
            public final GeneratedMessageLite getDefaultInstanceForType_2() {
                return SingleLongMessage.getDefaultInstance();
            }

            @Override
            public final MessageLite getDefaultInstanceForType() {
                return SingleLongMessage.getDefaultInstance();
            }

            @Override
            public final MessageLite build() {
                return buildChecked();
            }

            @Override
            public final MessageLite S() {
                return buildPartial();
            }

            /**
             * isInitialized above returns true, so the buildPartial result is returned unchanged.
             */
            public final SingleLongMessage buildChecked() {
                final SingleLongMessage result = buildPartial();
                if (!result.isInitialized()) {
                    throw AbstractMessageLite.Builder.a(result);
                }
                return result;
            }

            /**
             * Copies value whether or not it is set, and carries the bit over only when set; the
             * builder is not changed.
             */
            public final SingleLongMessage buildPartial() {
                SingleLongMessage result;
                {
                    result = new SingleLongMessage(this);
                    int from_bitField0 = bitField0;
                    int to_bitField0 = 0;
                    if ((from_bitField0 & 0x1) == 0x1) {
                        to_bitField0 |= 0x1;
                    }
                    result.value = value;
                    result.bitField0 = to_bitField0;
                }
                return result;
            }

            /**
             * Casts to SingleLongMessage; other message types throw ClassCastException.
             */
            @Override
            public final GeneratedMessageLite.Builder a(final GeneratedMessageLite other) {
                return mergeFrom((SingleLongMessage) other);
            }

            /**
             * Copies value only when other has it set, so merging a message with no value leaves
             * this builder's value and bit as they were.
             */
            public final SingleLongMessageBuilder mergeFrom(
                    final SingleLongMessage other) {
                if (other == SingleLongMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasValue()) {
                    setValue(other.getValue());
                }
                return this;
            }

            /**
             * The parameter shadows the field, hence this.value; passing 0 still sets the bit, so
             * hasValue is true afterwards.
             */
            public final SingleLongMessageBuilder setValue(
                    final long value) {
                bitField0 |= 0x1;
                this.value = value;
                return this;
            }
        }

        static {
            // Runs once when the class loads; bitField0 stays 0, so hasValue on the default
            // instance is false.
            defaultInstance = new SingleLongMessage();
            {
                defaultInstance.value = 0L;
            }
        }
    }
}
