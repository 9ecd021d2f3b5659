/*
 * Reads a PetitionData whose closed field holds a JSON string, using the injected ObjectMapper. It
 * checks that "1" reads as true while "0" and "yes" read as false.
 */
package org.zennelin.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.zennelin.AppTestCase;
import org.zennelin.apiclient.model.PetitionData;
import org.zennelin.host.AppHost;

import roboguice.RoboGuice;

public class ObjectMapperProviderTest extends AppTestCase {

    private static boolean closed(String json) throws Exception {
        ObjectMapper mapper = RoboGuice.getInjector(AppHost.app()).getInstance(ObjectMapper.class);
        // The raw JSON value is wrapped in an object, so callers must pass strings with their
        // quotes.
        return mapper.readValue("{\"closed\": " + json + "}", PetitionData.class).getClosed();
    }

    @Test
    public void numericStringsAreBooleans() throws Exception {
        assertTrue(closed("\"1\""));
        assertFalse(closed("\"0\""));
        assertFalse(closed("\"yes\""));
    }
}
