/*
 * Gson adapter that turns JSON into Firebase Timestamps and back. Reading accepts JSON null, a
 * date string, or an object with _seconds and _nanoseconds fields. Writing always emits the object
 * form, or null. Date strings are tried against the default-locale format, then the US format,
 * then ISO 8601.
 */
package com.melrovan.siaga.util;

import com.google.firebase.Timestamp;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;

public class TimestampAdapter extends TypeAdapter<Object> {

    /**
     * Date formats tried in turn before falling back to ISO 8601 parsing.
     */
    private final DateFormat usDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
            DateFormat.MEDIUM, Locale.US);
    /**
     * Built with the default locale at construction time, so a later change of default locale does
     * not affect this adapter.
     */
    private final DateFormat defaultDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
            DateFormat.MEDIUM);

    @Override
    public Object read(JsonReader in) throws IOException {
        return readTimestamp(in);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        writeTimestamp(out, (Timestamp)value);
    }

    /**
     * Missing keys leave seconds or nanos at 0 and unknown keys are skipped, so {"_seconds": 10,
     * "extra": 1} yields Timestamp(10, 0).
     */
    public Timestamp readTimestamp(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        } else if (in.peek() == JsonToken.STRING) {
            // A string token is parsed to a Date, so the Timestamp keeps sub-second precision only
            // down to milliseconds.
            return new Timestamp(parseDate(in.nextString()));
        }
        long seconds = 0;
        int nanos = 0;
        in.beginObject();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "_seconds":
                    seconds = in.nextLong();
                    break;
                case "_nanoseconds":
                    nanos = in.nextInt();
                    break;
                default:
                    in.skipValue();
            }
        }
        in.endObject();
        return new Timestamp(seconds, nanos);
    }

    /**
     * Writes the same key names readTimestamp looks for, so written values read back with equal
     * seconds and nanoseconds.
     */
    public void writeTimestamp(JsonWriter out, Timestamp timestamp) throws IOException {
        if (timestamp == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("_seconds").value(timestamp.getSeconds());
        out.name("_nanoseconds").value(timestamp.getNanoseconds());
        out.endObject();
    }

    /**
     * Synchronized because the two DateFormat fields are shared and DateFormat is not thread-safe.
     * Only the ISO 8601 failure escapes, wrapped in a JsonSyntaxException that carries the input
     * string.
     */
    private synchronized Date parseDate(String date) {
        try {
            return defaultDateFormat.parse(date);
        } catch (ParseException e) {
            // ignore
        }
        try {
            return usDateFormat.parse(date);
        } catch (ParseException e) {
            // ignore
        }
        try {
            return ISO8601Utils.parse(date, new ParsePosition(0));
        } catch (ParseException e) {
            throw new JsonSyntaxException(date, e);
        }
    }
}
