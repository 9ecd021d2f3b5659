package org.zennelin.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.zennelin.AppTestCase;
import org.zennelin.apiclient.model.PetitionData;
import org.zennelin.host.AppHost;

import roboguice.RoboGuice;

public class ObjectMapperProviderTest extends AppTestCase {

    private static PetitionData read(String json) throws Exception {
        ObjectMapper mapper = RoboGuice.getInjector(AppHost.app()).getInstance(ObjectMapper.class);
        return mapper.readValue(json, PetitionData.class);
    }

    @Test
    public void booleansAcceptTrueFalseNumbersAndNumericStrings() throws Exception {
        for (String yes : new String[] {"true", "1", "\"1\""}) {
            assertTrue(yes, read("{\"closed\": " + yes + "}").getClosed());
        }
        for (String no : new String[] {"false", "0", "\"0\"", "\"yes\""}) {
            assertFalse(no, read("{\"closed\": " + no + "}").getClosed());
        }
    }

    @Test
    public void datesAreReadAndUnknownKeysIgnored() throws Exception {
        PetitionData data = read("{\"id\": 105, \"date_time\": \"2025-06-01 16:45:00\","
                + " \"victory_date\": \"2025-07-02 08:05:09\", \"not_in_the_model\": {\"a\": [1]}}");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        assertEquals(105, data.getId());
        assertEquals(format.parse("2025-06-01 16:45:00"), data.getDateTime());
        assertEquals(format.parse("2025-07-02 08:05:09"), data.getVictoryDate());
    }
}
