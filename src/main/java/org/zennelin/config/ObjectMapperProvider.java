package org.zennelin.config;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.inject.Provider;
import com.google.inject.Singleton;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One ObjectMapper for the whole app, set up for the API's JSON.
 */
@Singleton
class ObjectMapperProvider implements Provider<ObjectMapper> {
    /**
     * The API's dates, e.g. "2017-05-04 13:45:00", read in the device's time zone.
     */
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private ObjectMapper objectMapper;

    @Override
    public synchronized ObjectMapper get() {
        if (objectMapper == null) {
            ObjectMapper mapper = new ObjectMapper();
            // Needed by PetitionDetailDeserializer, which binds one object to two classes, and by
            // answers that carry more keys than the models.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // The API sends flags as true/false, 0/1 or "0"/"1".
            SimpleModule module = new SimpleModule();
            module.addDeserializer(boolean.class, new BooleanNumberDeserializer());
            module.addDeserializer(Boolean.class, new BooleanNumberDeserializer());
            mapper.registerModule(module);
            mapper.setDateFormat(new SimpleDateFormat(DATE_FORMAT, Locale.US));
            objectMapper = mapper;
        }
        return objectMapper;
    }
}
