/*
 * Encodes and decodes the user, visit and device parts shared by every event. Each message pairs a
 * writeTo with a computeSerializedSize that skip the same empty values, and a mergeFrom that reads
 * tags until the input ends. The static helpers at the end do the per-field work. writeStrings and
 * sizeStrings number consecutive string fields from a starting number. writeMessages and
 * sizeMessages do the same for sub-messages, or put a whole array under one repeated field.
 * readMessage and append fill fields while parsing. Base nests one User, Visit and Device, and
 * EventProto imports the same helpers for its messages.
 */
package com.dortefen.wmda.data;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The base part of every WMDA event (user, visit, device), as protobuf-javanano messages: public
 * fields, "" defaults, repeated fields as arrays whose null slots are skipped on write. Fields are
 * numbered in the order they are declared.
 */
public final class BaseProto {

    /**
     * Only a holder for the nested message classes and helpers; it is never instantiated.
     */
    private BaseProto() {
    }

    /**
     * A key/value pair used for User extras and, in EventProto, for custom and page attributes;
     * key is field 1 and value is field 2, and an empty one is left out of the output.
     */
    public static final class Attribute extends MessageNano {
        public String key = "";
        public String value = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            writeStrings(output, 1, key, value);
        }

        @Override
        protected int computeSerializedSize() {
            // Must count exactly what writeTo writes, because the nano library sizes buffers and
            // length prefixes from this value, so a field skipped in one but not the other breaks
            // the encoding. For key "ab" and value "" the size is 1 tag byte + 1 length byte + 2
            // bytes = 4.
            return sizeStrings(1, key, value);
        }

        @Override
        public Attribute mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            // readTag returns 0 at the end of the input, or at the end of a nested message's
            // length limit, which ends the loop. Any unhandled field number is skipped by
            // parseUnknownField, which returns false only on an end-group tag and so ends the read
            // early.
            while ((tag = input.readTag()) != 0) {
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    case 1: key = input.readString(); break;
                    case 2: value = input.readString(); break;
                    default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
            return this;
        }
    }

    public static final class User extends MessageNano {
        public String uuid = "";
        public String userId = "";
        /**
         * Starts as an empty array rather than null, so append can grow it while parsing.
         */
        public Attribute[] extra = new Attribute[0];

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            writeStrings(output, 1, uuid, userId);
            // The negative first number puts every Attribute under field 3 as a repeated field,
            // one tagged entry per element, and a null slot simply drops out.
            writeMessages(output, -3, extra);
        }

        @Override
        protected int computeSerializedSize() {
            return sizeStrings(1, uuid, userId) + sizeMessages(-3, extra);
        }

        @Override
        public User mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    case 1: uuid = input.readString(); break;
                    case 2: userId = input.readString(); break;
                    // Each occurrence of field 3 is one Attribute. append copies the whole array
                    // one element longer each time, so reading n entries copies ever larger arrays
                    // n times.
                    case 3: extra = append(extra, readMessage(input, new Attribute())); break;
                    default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
            return this;
        }
    }

    public static final class Visit extends MessageNano {
        public int clientType;
        public String clientVer = "";
        public String apn = "";
        public String operator = "";
        public String channel = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // A zero clientType is left out, as protobuf omits default scalars, and reading a
            // message without field 1 leaves it 0, so the value still round-trips.
            if (clientType != 0) output.writeInt32(1, clientType);
            writeStrings(output, 2, clientVer, apn, operator, channel);
        }

        @Override
        protected int computeSerializedSize() {
            return (clientType != 0 ? CodedOutputByteBufferNano.computeInt32Size(1, clientType) : 0)
                    + sizeStrings(2, clientVer, apn, operator, channel);
        }

        @Override
        public Visit mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    case 1: clientType = input.readInt32(); break;
                    case 2: clientVer = input.readString(); break;
                    case 3: apn = input.readString(); break;
                    case 4: operator = input.readString(); break;
                    case 5: channel = input.readString(); break;
                    default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
            return this;
        }
    }

    public static final class Device extends MessageNano {
        public String mac = "";
        public String devBrand = "";
        public String devMobel = "";
        public String res = "";
        public String os = "";
        public String osv = "";
        public String imei = "";
        public String androidid = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            writeStrings(output, 1, mac, devBrand, devMobel, res, os, osv, imei, androidid);
        }

        @Override
        protected int computeSerializedSize() {
            return sizeStrings(1, mac, devBrand, devMobel, res, os, osv, imei, androidid);
        }

        @Override
        public Device mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    case 1: mac = input.readString(); break;
                    case 2: devBrand = input.readString(); break;
                    case 3: devMobel = input.readString(); break;
                    case 4: res = input.readString(); break;
                    case 5: os = input.readString(); break;
                    case 6: osv = input.readString(); break;
                    case 7: imei = input.readString(); break;
                    case 8: androidid = input.readString(); break;
                    default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
            return this;
        }
    }

    public static final class Base extends MessageNano {
        public User user;
        public Visit visit;
        public Device device;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // The sub-messages go out as fields 1, 2 and 3 in this order; a null user, visit or
            // device is simply not written.
            writeMessages(output, 1, user, visit, device);
        }

        @Override
        protected int computeSerializedSize() {
            return sizeMessages(1, user, visit, device);
        }

        @Override
        public Base mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    // An existing sub-message is reused, so if the same field appears twice, the
                    // second occurrence merges its set fields into the first rather than replacing
                    // it.
                    case 1: user = readMessage(input, user != null ? user : new User()); break;
                    case 2: visit = readMessage(input, visit != null ? visit : new Visit()); break;
                    case 3: device = readMessage(input, device != null ? device : new Device()); break;
                    default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
            return this;
        }
    }

    /** Writes each non-empty string as field first, first + 1, ... */
    static void writeStrings(CodedOutputByteBufferNano output, int first, String... values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            // Null and empty strings are both skipped, so a field set to "" reads back as its ""
            // default. For first 2 and values (ver, "", op), fields 2 and 4 are written and field
            // 3 is absent.
            if (values[i] != null && !values[i].isEmpty()) output.writeString(first + i, values[i]);
        }
    }

    static int sizeStrings(int first, String... values) {
        int size = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && !values[i].isEmpty()) size += CodedOutputByteBufferNano.computeStringSize(first + i, values[i]);
        }
        return size;
    }

    /**
     * Writes the messages as fields first, first + 1, ...; with {@code first} < 0 they all go
     * under field -first, as a repeated field. Null messages are skipped.
     */
    static void writeMessages(CodedOutputByteBufferNano output, int first, MessageNano... values) throws IOException {
        // values may itself be null, for example a repeated field set to null, and then nothing is
        // written. With first 6 and five messages the fields are 6 to 10; with first -3 every
        // message goes under field 3.
        for (int i = 0; values != null && i < values.length; i++) {
            if (values[i] != null) output.writeMessage(first < 0 ? -first : first + i, values[i]);
        }
    }

    static int sizeMessages(int first, MessageNano... values) {
        int size = 0;
        for (int i = 0; values != null && i < values.length; i++) {
            if (values[i] != null) size += CodedOutputByteBufferNano.computeMessageSize(first < 0 ? -first : first + i, values[i]);
        }
        return size;
    }

    static <T extends MessageNano> T readMessage(CodedInputByteBufferNano input, T message) throws IOException {
        // input.readMessage reads the length prefix, limits the input to that many bytes and calls
        // message.mergeFrom, so the given message is filled in place and returned for assignment.
        input.readMessage(message);
        return message;
    }

    static <T> T[] append(T[] array, T item) {
        // Always allocates a new array of length + 1, copying the old elements and putting item
        // last; for example, [a] and b give [a, b].
        T[] result = java.util.Arrays.copyOf(array, array.length + 1);
        result[array.length] = item;
        return result;
    }
}
