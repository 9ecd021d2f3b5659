/*
 * A Jackson deserializer for Boolean that first tries Jackson's own boolean parsing. When that
 * throws a mapping error, it falls back to reading the current token as a number string.
 */
package org.zennelin.config;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;

import java.io.IOException;

class BooleanNumberDeserializer extends StdScalarDeserializer<Boolean> {

    public BooleanNumberDeserializer() {
        super(Boolean.class);
    }

    protected Boolean _parseNumberString(JsonParser p, DeserializationContext ctxt) throws IOException
    {
        if (p.getCurrentToken() == JsonToken.VALUE_STRING) {
            // Whitespace is trimmed before parsing, so " 42 " becomes 42.
            String str = p.getText().trim();

            int i = 0;
            try {
                i = Integer.parseInt(str);
            } catch (NumberFormatException e){
                // non-numeric strings count as false
            }
            // Any nonzero number counts as true. For example, "1" and "-3" give true, while "0",
            // "abc" and "" leave i at 0 and give false.
            if (i == 0) {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }
        // Any token other than a string, such as an object or array start, reads as false.
        return Boolean.FALSE;
    }

    @Override
    public Boolean deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        try {
            return _parseBoolean(p, ctxt);
        } catch (JsonMappingException e){
            return _parseNumberString(p, ctxt);
        }
    }
}
