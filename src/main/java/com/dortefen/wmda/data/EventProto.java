/*
 * Encodes and decodes the events the SDK uploads, built on the BaseProto helpers, so each message
 * writes only non-empty strings, non-zero numbers and non-null sub-messages. Elemet, Custom and
 * Page are the bodies of element, custom or data, and page events, and Location is the position
 * attached to each event. Event wraps one body with its type, time, ids, Base and Location. Report
 * carries an app id with many Events and is the message AppContextHolder serializes for each
 * upload. Each writeTo has a computeSerializedSize that must skip exactly the same fields.
 */
package com.dortefen.wmda.data;

import static com.dortefen.wmda.data.BaseProto.append;
import static com.dortefen.wmda.data.BaseProto.readMessage;
import static com.dortefen.wmda.data.BaseProto.sizeMessages;
import static com.dortefen.wmda.data.BaseProto.sizeStrings;
import static com.dortefen.wmda.data.BaseProto.writeMessages;
import static com.dortefen.wmda.data.BaseProto.writeStrings;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * WMDA events as protobuf-javanano messages (see BaseProto): an element (click or enter
 * background), a custom event, a page view, the location, and the envelope and batch that are
 * posted to the event server.
 */
public final class EventProto {

    /**
     * A holder for the nested messages only; it is never instantiated.
     */
    private EventProto() {
    }

    /**
     * The clicked view, with pageId, elemPath, elemIndex and elemValue as fields 1 to 4;
     * AppContextHolder uses its pageId as the owning event's pageId.
     */
    public static final class Elemet extends MessageNano {
        public String pageId = "";
        public String elemPath = "";
        public String elemIndex = "";
        public String elemValue = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            writeStrings(output, 1, pageId, elemPath, elemIndex, elemValue);
        }

        @Override
        protected int computeSerializedSize() {
            return sizeStrings(1, pageId, elemPath, elemIndex, elemValue);
        }

        @Override
        public Elemet mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    case 1: pageId = input.readString(); break;
                    case 2: elemPath = input.readString(); break;
                    case 3: elemIndex = input.readString(); break;
                    case 4: elemValue = input.readString(); break;
                    default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
            return this;
        }
    }

    /**
     * The body of both custom and data events: pageId is field 1 and kv is repeated field 2.
     */
    public static final class Custom extends MessageNano {
        public String pageId = "";
        public BaseProto.Attribute[] kv = new BaseProto.Attribute[0];

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            writeStrings(output, 1, pageId);
            // The -2 places every kv entry under field 2 and skips null slots, so the receiver
            // sees only the non-null entries, not their indexes in the array.
            writeMessages(output, -2, kv);
        }

        @Override
        protected int computeSerializedSize() {
            return sizeStrings(1, pageId) + sizeMessages(-2, kv);
        }

        @Override
        public Custom mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    case 1: pageId = input.readString(); break;
                    // Parsed entries are appended in wire order, so a round trip keeps the order
                    // of the non-null kv elements but drops any null slots.
                    case 2: kv = append(kv, readMessage(input, new BaseProto.Attribute())); break;
                    default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
            return this;
        }
    }

    /**
     * Latitude, longitude, area and gpsArea as strings in fields 1 to 4; AppContextHolder gets one
     * per event from ConfigManager.refreshLocation.
     */
    public static final class Location extends MessageNano {
        public String lat = "";
        public String lng = "";
        public String area = "";
        public String gpsArea = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            writeStrings(output, 1, lat, lng, area, gpsArea);
        }

        @Override
        protected int computeSerializedSize() {
            return sizeStrings(1, lat, lng, area, gpsArea);
        }

        @Override
        public Location mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    case 1: lat = input.readString(); break;
                    case 2: lng = input.readString(); break;
                    case 3: area = input.readString(); break;
                    case 4: gpsArea = input.readString(); break;
                    default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
            return this;
        }
    }

    /** A page view (an activity or a tracked fragment shown). */
    public static final class Page extends MessageNano {
        public String pageId = "";
        public String pageName = "";
        public String pageTitle = "";
        public String pageTag = "";
        public String pageLabel = "";
        public long startTime;
        public BaseProto.Attribute[] extras = new BaseProto.Attribute[0];

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            writeStrings(output, 1, pageId, pageName, pageTitle, pageTag, pageLabel);
            // startTime is a long under field 6, written only when non-zero, between the strings
            // (fields 1 to 5) and the repeated extras (field 7). The size sum below may add the
            // terms in another order, but it must cover the same set of fields.
            if (startTime != 0) output.writeInt64(6, startTime);
            writeMessages(output, -7, extras);
        }

        @Override
        protected int computeSerializedSize() {
            return sizeStrings(1, pageId, pageName, pageTitle, pageTag, pageLabel) + sizeMessages(-7, extras)
                    + (startTime != 0 ? CodedOutputByteBufferNano.computeInt64Size(6, startTime) : 0);
        }

        @Override
        public Page mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    case 1: pageId = input.readString(); break;
                    case 2: pageName = input.readString(); break;
                    case 3: pageTitle = input.readString(); break;
                    case 4: pageTag = input.readString(); break;
                    case 5: pageLabel = input.readString(); break;
                    case 6: startTime = input.readInt64(); break;
                    case 7: extras = append(extras, readMessage(input, new BaseProto.Attribute())); break;
                    default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
            return this;
        }
    }

    /** One event as sent: its kind, time and ids, the base info and location, and its body. */
    public static final class Event extends MessageNano {
        /**
         * Values for type, the kind of body. AppContextHolder fills page for PAGE, elemet for
         * ELEMENT, and custom for both CUSTOM and DATA. A type of 0 is never written and reads
         * back as 0.
         */
        public static final int PAGE = 1;
        public static final int ELEMENT = 2;
        public static final int CUSTOM = 3;
        public static final int DATA = 4;

        public int type;
        /**
         * Wall-clock milliseconds from Logger.getCurrentTimeMillis when AppContextHolder builds
         * the event; written as int64 field 2 when non-zero.
         */
        public long time;
        public String eventType = "";
        public String eventId = "";
        public String pageId = "";
        public BaseProto.Base base;
        public Location location;
        public Page page;
        public Elemet elemet;
        public Custom custom;

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (type != 0) output.writeInt32(1, type);
            if (time != 0) output.writeInt64(2, time);
            writeStrings(output, 3, eventType, eventId, pageId);
            // The five sub-messages take consecutive fields in this order (base 6, location 7,
            // page 8, elemet 9, custom 10), matching the cases in mergeFrom. A null one is left
            // out, so an event carries only the body its type uses.
            writeMessages(output, 6, base, location, page, elemet, custom);
        }

        @Override
        protected int computeSerializedSize() {
            return (type != 0 ? CodedOutputByteBufferNano.computeInt32Size(1, type) : 0)
                    + (time != 0 ? CodedOutputByteBufferNano.computeInt64Size(2, time) : 0)
                    + sizeStrings(3, eventType, eventId, pageId) + sizeMessages(6, base, location, page, elemet, custom);
        }

        @Override
        public Event mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    case 1: type = input.readInt32(); break;
                    case 2: time = input.readInt64(); break;
                    case 3: eventType = input.readString(); break;
                    case 4: eventId = input.readString(); break;
                    case 5: pageId = input.readString(); break;
                    // Each sub-message field is parsed into a fresh object, so if a field repeats,
                    // the last occurrence replaces the earlier one; BaseProto.Base instead merges
                    // repeats into one object.
                    case 6: base = readMessage(input, new BaseProto.Base()); break;
                    case 7: location = readMessage(input, new Location()); break;
                    case 8: page = readMessage(input, new Page()); break;
                    case 9: elemet = readMessage(input, new Elemet()); break;
                    case 10: custom = readMessage(input, new Custom()); break;
                    default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
            return this;
        }
    }

    /** What one upload carries: the app id and the queued events. */
    public static final class Report extends MessageNano {
        /**
         * appId is field 1; AppContextHolder.flush sets it from ConfigManager, or "" when there is
         * none.
         */
        public String appId = "";
        public Event[] events = new Event[0];

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            writeStrings(output, 1, appId);
            // All events go under repeated field 2 in array order, which is the order they had in
            // the queue.
            writeMessages(output, -2, events);
        }

        @Override
        protected int computeSerializedSize() {
            return sizeStrings(1, appId) + sizeMessages(-2, events);
        }

        @Override
        public Report mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    case 1: appId = input.readString(); break;
                    // Each field-2 entry becomes a new Event appended to events, so a Report of 3
                    // events parses back to an array of length 3 in the same order.
                    case 2: events = append(events, readMessage(input, new Event())); break;
                    default: if (!WireFormatNano.parseUnknownField(input, tag)) return this;
                }
            }
            return this;
        }
    }
}
