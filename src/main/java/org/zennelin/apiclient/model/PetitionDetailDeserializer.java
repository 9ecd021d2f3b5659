/*
 * Builds a PetitionDetail by parsing one JSON object twice, once as Petition and once as
 * PetitionData, then linking both results. The object is buffered as a tree and turned back into
 * text so that each read gets a fresh parser over the same content.
 */
package org.zennelin.apiclient.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * Custom deserializer for Petition detail
 */
public class PetitionDetailDeserializer extends JsonDeserializer<PetitionDetail> {

    @Override
    public PetitionDetail deserialize(JsonParser jp, DeserializationContext context)
            throws IOException, JsonProcessingException {

        JsonNode node = jp.getCodec().readTree(jp);

        // Each class maps only its own keys, so each read must tolerate the other class's keys
        // under the mapper's unknown-property setting.
        String payLoad = node.toString();

        Petition petition = read(payLoad, jp, Petition.class);
        PetitionData petitionData = read(payLoad, jp, PetitionData.class);

        PetitionDetail petitionDetail = new PetitionDetail();
        // The setters are bypassed, with the fields set straight through the proxy methods.
        petitionDetail.realmSet$petition(petition);
        petitionDetail.realmSet$petitionDetail(petitionData);

        return petitionDetail;
    }

    private <T> T read(String value, JsonParser jp, Class<T> clazz) throws IOException {
        // readValueAs needs the factory to carry a codec, which an ObjectMapper's factory does.
        JsonParser baseParser = jp.getCodec().getFactory().createParser(value);
        return baseParser.readValueAs(clazz);
    }

}
