/*
 * Maps each detail item type name to a holder class, a layout resource, an optional validator and
 * an optional expander, and gives out dense integer view types for a RecyclerView adapter. The
 * constructor registers every type in a fixed order, so each name's integer is its registration
 * index. It then runs RoboGuice member injection on every validator and expander. Callers turn a
 * name into an integer with type, filter rows with isValid, replace container items with their
 * children through expand, and build rows with getLayoutId and newInstance. As a context
 * singleton, one instance serves each context.
 */
package org.zennelin.activities.petition.detail;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.google.inject.Inject;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.zennelin.R;
import org.zennelin.activities.petition.DetailItemExpander;
import org.zennelin.activities.petition.DetailItemValidator;
import org.zennelin.activities.petition.PetitionDetailHolderFactory;
import org.zennelin.activities.petition.detail.expanders.DetailItemPetitionAdExpander;
import org.zennelin.activities.petition.detail.expanders.DetailItemPetitionDetailsExpander;
import org.zennelin.activities.petition.detail.expanders.DetailItemRelatedExpander;
import org.zennelin.activities.petition.detail.expanders.DetailItemSignatureListExpander;
import org.zennelin.activities.petition.detail.validators.DetailItemAdValidator;
import org.zennelin.activities.petition.detail.validators.DetailItemAuthorValidator;
import org.zennelin.activities.petition.detail.validators.DetailItemClosedValidator;
import org.zennelin.activities.petition.detail.validators.DetailItemDateTimeValidator;
import org.zennelin.activities.petition.detail.validators.DetailItemEmbedValidator;
import org.zennelin.activities.petition.detail.validators.DetailItemImageValidator;
import org.zennelin.activities.petition.detail.validators.DetailItemPetitionSignatureCountValidator;
import org.zennelin.activities.petition.detail.validators.DetailItemPetitioningValidator;
import org.zennelin.activities.petition.detail.validators.DetailItemRelatedValidator;
import org.zennelin.activities.petition.detail.validators.DetailItemSharePetition;
import org.zennelin.activities.petition.detail.validators.DetailItemSignatureItemValidator;
import org.zennelin.activities.petition.detail.validators.DetailItemSignatureListValidator;
import org.zennelin.activities.petition.detail.validators.DetailItemTextValidator;
import org.zennelin.activities.petition.detail.validators.DetailItemUpdateValidator;
import org.zennelin.activities.petition.detail.validators.DetailItemValidatorImpl;
import org.zennelin.activities.petition.detail.validators.DetailItemVictoryValidator;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;

import roboguice.RoboGuice;
import roboguice.inject.ContextSingleton;
import roboguice.inject.RoboInjector;
import roboguice.util.Ln;

@ContextSingleton
public class PetitionDetailHolderFactoryImpl implements PetitionDetailHolderFactory {

    /**
     * Keyed by name rather than by integer. A value can be null, as for "ad": isValid then rejects
     * the type, while newInstance falls back to the empty holder.
     */
    private final Map<String, Class<? extends PetitionDetailHolder>> typeToClass;

    /**
     * Name to registration index; it is the inverse of typeToString.
     */
    private final Map<String, Integer> typeToInt;

    private final SparseArray<String> typeToString;

    /**
     * LAYOUT_NULL here marks a type that is never inflated.
     */
    private final SparseArray<Integer> typeToLayoutId;

    /**
     * Null values mean no check beyond the structural ones in isValid.
     */
    private final SparseArray<DetailItemValidator> typeToValidator;

    /**
     * Null values mean the type is not expandable.
     */
    private final SparseArray<DetailItemExpander> typeToExpander;

    /**
     * Returned by type for unregistered names; no registered type can get it, because indices
     * start at 0.
     */
    public static final int TYPE_VALUE_NULL = -1;

    public static final int LAYOUT_NULL = -1;

    @Inject
    public PetitionDetailHolderFactoryImpl(Context context) {
        typeToClass = new HashMap<String, Class<? extends PetitionDetailHolder>>();
        typeToInt = new HashMap<String, Integer>();
        typeToString = new SparseArray<String>();
        typeToLayoutId = new SparseArray<Integer>();
        typeToValidator = new SparseArray<DetailItemValidator>();
        typeToExpander = new SparseArray<DetailItemExpander>();

        // Must come before injectMembers so that the validators and expanders exist when they are
        // injected.
        registerHolders();

        injectMembers(context, typeToValidator);
        injectMembers(context, typeToExpander);
    }

    /**
     * The order of these calls defines the integer types: "name" gets 0, "photo" 1, "victory" 2
     * and so on, so inserting a line shifts every later type. Registering a name twice gives it a
     * new index and leaves the old index still mapped to that name.
     */
    protected void registerHolders() {
        register("name", PetitionNameHolder.class, R.layout.view_petition_text, new DetailItemValidatorImpl("name"));
        register("photo", PetitionPhotoHolder.class, R.layout.view_petition_photo, new DetailItemValidatorImpl("photo"));
        register("victory", PetitionVictoryHolder.class, R.layout.view_petition_text, new DetailItemVictoryValidator("victory"));
        register("closed", PetitionClosedHolder.class, R.layout.view_petition_text, new DetailItemClosedValidator("closed"));
        register("signatures", PetitionSignaturesHolder.class, R.layout.view_petition_text, new DetailItemValidatorImpl("signatures"));
        register("signature_list", PetitionSignaturesListHolder.class, R.layout.view_petition_signature_list, new DetailItemValidatorImpl("signature_list"));
        register("author", PetitionAuthorHolder.class, R.layout.view_petition_text, new DetailItemAuthorValidator("author"));
        register("petitioning", PetitionPetitioningHolder.class, R.layout.view_petition_text, new DetailItemPetitioningValidator("petitioning"));
        register("petition_text", PetitionContentTextHolder.class, R.layout.view_petition_text, new DetailItemValidatorImpl("petition_text"));
        register("update", PetitionUpdateHolder.class, R.layout.view_petition_update, new DetailItemUpdateValidator("update"));
        register("date_time", PetitionDateHolder.class, R.layout.view_petition_text, new DetailItemDateTimeValidator("date_time"));
        register("separator", PetitionSeparatorHolder.class, R.layout.view_petition_empty, new DetailItemValidatorImpl("separator"));
        register("embed", PetitionEmbedHolder.class, R.layout.view_petition_embed, new DetailItemEmbedValidator("embed"));
        register("text", PetitionTextHolder.class, R.layout.view_petition_text, new DetailItemTextValidator("text"));
        register("image", PetitionImageHolder.class, R.layout.view_petition_photo, new DetailItemImageValidator("image"));
        // Expands into "@private_related_item" children, which are registered on the next line.
        register("related", PetitionRelatedHolder.class, R.layout.view_petition_text, new DetailItemRelatedValidator("related"), new DetailItemRelatedExpander("@private_related_item"));
        register("@private_related_item", PetitionRelatedItemHolder.class, R.layout.view_petition, new DetailItemValidatorImpl("@private_related_item"));
        // With no class and LAYOUT_NULL, isValid is always false for "ad"; the type only produces
        // children through its expander.
        register("ad", null, LAYOUT_NULL, null, new DetailItemPetitionAdExpander(null));
        register("sign", PetitionSignHolder.class, R.layout.view_petition_sign, new DetailItemValidatorImpl("sign"));
        register("youtube", PetitionYoutubeVideoPlayerHolder.class, R.layout.view_petition_embed, new DetailItemValidatorImpl("youtube"));
        // Without a validator, this type is valid whenever its class, layout and name are all
        // present.
        register("@private_petition", PetitionHolder.class, R.layout.view_petition, null);
        register("@private_petition_detail_items", PetitionEmptyHolder.class, R.layout.view_petition_empty, new DetailItemValidatorImpl("@private_petition_detail_items"), new DetailItemPetitionDetailsExpander("@private_petition_detail_items").setExcludedChildTypes("@private_interstitial_ad"));
        register("@private_signature_item_list", PetitionEmptyHolder.class, R.layout.view_petition_empty, new DetailItemSignatureListValidator("@private_signature_item_list"), new DetailItemSignatureListExpander("@private_signature_item").setDetailTypes("ad", "@private_interstitial_ad"));
        register("@private_signature_item", PetitionSignatureItemHolder.class, R.layout.view_petition_signature, new DetailItemSignatureItemValidator());
        register("@private_signatures_count_header", PetitionSignatureCountHolder.class, R.layout.view_petition_text, new DetailItemPetitionSignatureCountValidator("@private_signatures_count_header"));
        register("@private_interstitial_ad", PetitionInterstitialAdHolder.class, R.layout.view_petition_empty, new DetailItemAdValidator("@private_interstitial_ad", "interstitial"));
        register("@private_banner_ad", PetitionBannerAdHolder.class, R.layout.view_petition_empty, new DetailItemAdValidator("@private_banner_ad", "banner"));
        register("@private_sign_ok", PetitionSignOkHolder.class, R.layout.view_petition_text, new DetailItemValidatorImpl("@private_sign_ok"));
        register("@private_share_petition", PetitionShareHolder.class, R.layout.view_petition_share, new DetailItemSharePetition("@private_share_petition"));
    }

    /**
     * Walks the stored entries by index and skips null values, since many types have no validator
     * or expander.
     */
    private void injectMembers(Context context, SparseArray<?> items) {
        final RoboInjector injector = RoboGuice.getInjector(context);
        for (int i = 0; i < items.size(); i++) {
            final Object item = items.valueAt(i);
            if (item != null) {
                injector.injectMembersWithoutViews(item);
            }
        }
    }

    @Override
    public PetitionDetailHolder newInstance(View view, String type) {
        try {
            // Unregistered names, and names registered with a null class such as "ad", get
            // PetitionEmptyHolder.
            Class<? extends PetitionDetailHolder> holderClass = typeToClass.get(type);

            // default case, empty holder (does nothing)
            if (holderClass == null) {
                holderClass = PetitionEmptyHolder.class;
            }

            // Every holder needs a constructor taking exactly one View. getDeclaredConstructor
            // finds the protected ones, and setAccessible lets them be called from here.
            Constructor<? extends PetitionDetailHolder> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(view);
        } catch (Exception e) {
            String message = String.format(Locale.US, "failed to create holder for type: %s, error: %s", type, e.getMessage());
            Ln.e(e, message);
            throw new RuntimeException(message, e);
        }
    }

    @Override
    public int type(String name) {
        Integer type = typeToInt.get(name);
        if (type == null) {
            return TYPE_VALUE_NULL;
        }
        return type;
    }

    @Override
    public String typeToString(int type) {
        // Returns null for an integer that was never registered, including TYPE_VALUE_NULL.
        return typeToString.get(type);
    }

    @Override
    public int getLayoutId(int type) {
        // Unregistered integers fall back to the empty layout, but registered types stored with
        // LAYOUT_NULL return -1 as stored.
        return typeToLayoutId.get(type, R.layout.view_petition_empty);
    }

    @Override
    public boolean isValid(int type, PetitionDetails petition, DetailItem detailItem) {

        final DetailItemValidator validator = typeToValidator.get(type);
        final int layoutId = getLayoutId(type);
        final String typeString = typeToString(type);

        return
                type != TYPE_VALUE_NULL &&

                        layoutId != LAYOUT_NULL &&
                        typeString != null &&

                        typeToClass.get(typeString) != null &&

                        (
                                validator == null ||
                                        validator.isValid(petition, detailItem));
    }

    @Override
    public boolean isExpandable(int type, PetitionDetails petition, DetailItem detailItem) {
        return typeToExpander.get(type) != null;
    }

    @Override
    public List<DetailItem> expand(int type, PetitionDetails petition, DetailItem detailItem) {
        if (isExpandable(type, petition, detailItem)) {
            return typeToExpander.get(type).expand(detailItem, petition, this);
        }

        return Collections.emptyList();
    }

    private void register(String name, Class<? extends PetitionDetailHolder> holderClass, int layoutId, DetailItemValidator validator) {
        register(name, holderClass, layoutId, validator, null);
    }

    private void register(String name, Class<? extends PetitionDetailHolder> holderClass, int layoutId, DetailItemValidator validator, DetailItemExpander expander) {
        typeToClass.put(name, holderClass);

        // The next integer is the current size, because entries are only added with consecutive
        // keys starting at 0.
        int type = typeToString.size();
        typeToString.put(type, name);
        typeToInt.put(name, type);
        typeToLayoutId.put(type, layoutId);
        typeToValidator.put(type, validator);
        typeToExpander.put(type, expander);
    }
}
