/*
 * Checks which detail rows a petition shows, through the holder factory that the RoboGuice
 * injector builds. isValid decides whether one row applies to a petition, and expand turns one row
 * into the rows it stands for. Rows are written as "type" or "type=value" strings and turned into
 * DetailItem by item(). Expansions are turned back into such strings, so expected lists compare
 * directly. Petitions are parsed from single-quoted JSON by the app's own ObjectMapper, so the
 * models are read the way the app reads them.
 */
package org.zennelin.activities.petition;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.zennelin.AppTestCase;
import org.zennelin.apiclient.model.Config;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;
import org.zennelin.apiclient.model.PetitionSignatures;
import org.zennelin.apiclient.model.RelatedPetitions;
import org.zennelin.apiclient.model.SignResponse;
import org.zennelin.apiclient.model.SignatureResult;
import org.zennelin.host.AppHost;

import roboguice.RoboGuice;

/** The rules that pick a petition's rows, through the app's own holder factory and its validators and expanders. */
public class PetitionDetailRulesTest extends AppTestCase {
    /**
     * Every petition built by details() carries these ads and updates. Only ad 1 is an inline
     * banner with a placement id: ad 2 is an interstitial, ad 3 is sticky and ad 5 has an empty
     * placement id. Only update id 2 exists.
     */
    private static final String ADS_AND_UPDATES = "'ads':["
            + "{'id':1,'type':'banner','provider':'facebook','placement':'inline','placement_id':'fb-banner'},"
            + "{'id':2,'type':'interstitial','provider':'facebook','placement':'inline','placement_id':'fb-interstitial'},"
            + "{'id':3,'type':'banner','provider':'adMob','placement':'sticky','placement_id':'admob-banner'},"
            + "{'id':5,'type':'banner','provider':'adMob','placement':'inline','placement_id':''}],"
            + "'updates':[{'id':2,'content':{'text':'dA=='}}]";

    private PetitionDetailHolderFactory factory;

    @Before
    public void factory() {
        // The factory comes from the injector, so it gets the validators and expanders the app
        // binds; each test gets a fresh one.
        factory = RoboGuice.getInjector(AppHost.app()).getInstance(PetitionDetailHolderFactory.class);
    }

    @Test
    public void petitionStateDecidesStateRows() throws Exception {
        // Each extra string starts with a comma because details() splices it after date_time,
        // inside the petition object.
        PetitionDetails open = details("");
        PetitionDetails closed = details(",'closed':1");
        PetitionDetails won = details(",'victory':1");
        assertValid(open, "name", "author", "petitioning", "date_time");
        // The bare "ad" row fails isValid, although the details expander below still turns ad 1
        // into a banner row.
        assertInvalid(open, "closed", "victory", "share", "ad=1");
        assertValid(closed, "closed");
        assertValid(won, "victory");
        // Empty strings and a null date count as absent, so their rows are rejected.
        assertInvalid(details(",'author':'','petitioning':'','date_time':null"), "author", "petitioning", "date_time");
        // An empty petition array leaves no petition at all, so even the name row fails.
        assertInvalid(json("{'petition':[]}", PetitionDetails.class), "name");
        // A null petition makes isValid return false rather than throw.
        assertFalse(factory.isValid(factory.type("name"), null, item("name")));
    }

    @Test
    public void rowsNeedTheirValueAndItsTarget() throws Exception {
        PetitionDetails petition = details("");
        // A row is valid only with a non-empty value; an update row also needs an update with that
        // id in the petition.
        assertValid(petition, "text=dA==", "embed=dA==", "image=http://localhost/a.png", "update=2");
        // The banner rows fail because ad 2 is an interstitial, id 9 is absent and "x" is not a
        // number.
        assertInvalid(petition, "text=", "embed=", "image=", "update=1", "update=x",
                "@private_banner_ad=2", "@private_banner_ad=9", "@private_banner_ad=x");
    }

    @Test
    public void relatedNeedsPetitionsAndSignerRowsNeedUserInformation() throws Exception {
        PetitionDetails petition = details("");
        // A missing RelatedPetitions and an empty one both reject the related row, and its
        // expansion is then empty.
        assertInvalid(petition, "related");
        petition.setRelated(related(0));
        assertInvalid(petition, "related");
        assertEquals(Collections.emptyList(), expand(petition, "related"));
        // Before any Config is stored, the share row is valid.
        assertValid(petition, "@private_share_petition");
        Config config = new Config();
        config.setUserInformationEnabled(0);
        // The Config goes into the Realm the injector hands out. With user information turned off,
        // the signer row and the share row become invalid.
        Realm realm = RoboGuice.getInjector(AppHost.app()).getInstance(Realm.class);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(config);
        realm.commitTransaction();
        assertInvalid(petition, "@private_signature_item=0", "@private_share_petition");
    }

    @Test
    public void detailsExpanderKeepsValidRowsAndTheirExpansionsWithInlineBannersOnly() throws Exception {
        // ad 2 is an interstitial, 3 a sticky banner, 5 has no placement id, 9 is missing.
        PetitionDetails petition = details("", "name", "closed", "ad=1", "ad=2", "ad=3", "ad=5", "ad=9", "related");
        // With two related petitions the trace is as follows. Closed is dropped because the
        // petition is open. Ads 2, 3, 5 and 9 are dropped, and ad 1 becomes a banner row. Related
        // becomes its own row, a separator, one item per petition indexed from 0, and a closing
        // separator.
        petition.setRelated(related(2));
        assertEquals(asList("name", "@private_banner_ad=1", "related", "separator", "@private_related_item=0",
                "@private_related_item=1", "separator"), expand(petition, "@private_petition_detail_items"));
        // A null petition expands to an empty list.
        assertEquals(Collections.emptyList(), factory.expand(factory.type("@private_petition_detail_items"), null,
                item("@private_petition_detail_items")));
    }

    @Test
    public void signatureListExpanderPutsSignedFirstThenHeaderThenSignatures() throws Exception {
        // Unsigned, the list is interstitial ad 2 first, then the header rows, then one signature
        // item per signature indexed from 0. The listed sign row and inline ad 1 do not appear.
        PetitionDetails petition = details("", "sign", "ad=1", "ad=2");
        petition.setSignatures(json("{'signatures':[{'name':'A'},{'name':'B'}]}", PetitionSignatures.class));
        List<String> header = asList("name", "@private_signatures_count_header", "separator", "@private_share_petition");
        List<String> unsigned = new ArrayList<>(asList("@private_interstitial_ad=2"));
        unsigned.addAll(header);
        unsigned.addAll(asList("@private_signature_item=0", "@private_signature_item=1"));
        assertEquals(unsigned, expand(petition, "@private_signature_item_list"));

        // Once the sign response reports petition_signed, @private_sign_ok goes before everything
        // else and the rest stays unchanged.
        SignatureResult result = new SignatureResult();
        result.setSignResponse(json("{'petition_signed':1}", SignResponse.class));
        petition.setSignatureResult(result);
        List<String> signed = new ArrayList<>(asList("@private_sign_ok"));
        signed.addAll(unsigned);
        assertEquals(signed, expand(petition, "@private_signature_item_list"));
    }

    private void assertValid(PetitionDetails petition, String... items) {
        for (String spec : items) {
            DetailItem item = item(spec);
            // The spec is the assertion message, so a failure names the row.
            assertTrue(spec, factory.isValid(factory.type(item.getType()), petition, item));
        }
    }

    private void assertInvalid(PetitionDetails petition, String... items) {
        for (String spec : items) {
            DetailItem item = item(spec);
            assertFalse(spec, factory.isValid(factory.type(item.getType()), petition, item));
        }
    }

    private List<String> expand(PetitionDetails petition, String spec) {
        DetailItem item = item(spec);
        List<String> types = new ArrayList<>();
        for (DetailItem row : factory.expand(factory.type(item.getType()), petition, item)) {
            // "=value" is appended only when the value is non-null, so each row reads in the same
            // form as item() accepts.
            types.add(row.getType() + (row.getValue() != null ? "=" + row.getValue() : ""));
        }
        return types;
    }

    /** An item from "type" or "type=value". */
    private static DetailItem item(String spec) {
        // The limit of 2 keeps any later "=" in the value, so "text=dA==" gives type "text" and
        // value "dA==".
        String[] parts = spec.split("=", 2);
        return new DetailItem.Builder().setType(parts[0]).setValue(parts.length > 1 ? parts[1] : null).build();
    }

    /** An open petition with the ads and updates above, its fields changed by extraFields, and these detail items. */
    private static PetitionDetails details(String extraFields, String... items) throws Exception {
        PetitionDetails details = json("{'petition':[{'id':7,'name':'Seven','author':'Ann','petitioning':'Council',"
                + "'url':'http://localhost/petition/7','date_time':'2025-01-02 03:04:05'" + extraFields + "}],"
                + ADS_AND_UPDATES + "}", PetitionDetails.class);
        RealmList<DetailItem> rows = new RealmList<>();
        for (String spec : items) {
            rows.add(item(spec));
        }
        // The built rows replace the petition's details list, in the order given.
        details.setDetails(rows);
        return details;
    }

    private static RelatedPetitions related(int count) throws Exception {
        List<String> petitions = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Related ids start at 20. A count of 0 yields an empty petitions array.
            petitions.add("{'id':" + (20 + i) + ",'name':'Related " + i + "'}");
        }
        return json("{'petitions':[" + String.join(",", petitions) + "]}", RelatedPetitions.class);
    }

    private static <T> T json(String json, Class<T> type) throws Exception {
        ObjectMapper mapper = RoboGuice.getInjector(AppHost.app()).getInstance(ObjectMapper.class);
        // Single quotes become double quotes before parsing, so no value written this way may
        // contain an apostrophe.
        return mapper.readValue(json.replace('\'', '"'), type);
    }
}
