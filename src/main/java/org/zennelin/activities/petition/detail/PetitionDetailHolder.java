/*
 * Base RecyclerView view holder for petition detail rows. The constructor injects non-view members
 * through RoboGuice, then fills the @InjectView fields itself by looking up ids inside the row's
 * item view, walking up the class hierarchy as it goes. Callers pass data in through one of two
 * final bind overloads. Each overload stores its data in shared protected fields and then runs the
 * subclass's updateViews, logging any exception it throws instead of rethrowing it. Subclasses
 * read petition, detailItem, user and config, or petitionsResponse and petitionsList, depending on
 * which bind was used.
 */
package org.zennelin.activities.petition.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.HierarchyTraversalFilter;
import com.google.inject.Inject;

import io.realm.RealmResults;

import java.lang.reflect.Field;
import java.util.Set;

import org.zennelin.R;
import org.zennelin.activities.petition.DetailItemAdapter;
import org.zennelin.ads.Ads;
import org.zennelin.apiclient.model.Config;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.Petition;
import org.zennelin.apiclient.model.PetitionDetail;
import org.zennelin.apiclient.model.PetitionDetails;
import org.zennelin.apiclient.model.PetitionsResponse;
import org.zennelin.apiclient.model.User;
import org.zennelin.utils.Values;

import roboguice.RoboGuice;
import roboguice.inject.InjectView;
import roboguice.inject.Nullable;
import roboguice.inject.RoboInjector;
import roboguice.util.Ln;

public abstract class PetitionDetailHolder extends RecyclerView.ViewHolder {

    @Inject
    protected DetailItemAdapter adapter;

    @Inject
    protected Context context;

    @Inject
    protected Values values;

    @Inject
    protected HierarchyTraversalFilter filter;

    @Inject
    protected Ads ads;

    @InjectView(R.id.container)
    protected ViewGroup container;

    protected PetitionsResponse petitionsResponse;

    protected RealmResults<Petition> petitionsList;

    protected PetitionDetails petition;

    protected DetailItem detailItem;

    protected User user;

    protected Config config;

    /**
     * Returns the first entry of the details' petitions, so it needs the detail-row bind to have
     * run first; before that, petition is null.
     */
    protected PetitionDetail getPetition() {
        return petition.getPetitions().first();
    }

    protected PetitionDetailHolder(View view) {
        super(view);
        final RoboInjector injector = RoboGuice.getInjector(view.getContext());
        injector.injectMembersWithoutViews(this);
        // Runs after member injection because filter and context, which injectViews uses, are
        // injected fields; itemView is already set by super(view).
        injectViews(getClass(), filter);
    }

    protected void injectViews(Class<?> clazz, HierarchyTraversalFilter filter) {
        // Scans the given class first, then recurses into superclasses, so fields declared in both
        // a subclass and its base holder get filled.
        if (filter.isWorthScanningForFields(InjectView.class.getName(), clazz)) {

            final Set<Field> injectViewFields = filter.getAllFields(InjectView.class.getName(), clazz);

            if (injectViewFields != null) {
                for (Field injectViewField : injectViewFields) {

                    final InjectView injectView = injectViewField.getAnnotation(InjectView.class);

                    if (injectView != null) {
                        final int value = injectView.value();
                        // The lookup stays inside this row's item view. A missing id gives null,
                        // which set rejects unless the field is marked @Nullable.
                        final Object view = itemView.findViewById(value);
                        set(injectViewField, view);
                    }
                }
            }

            final Class<?> superclass = clazz.getSuperclass();
            if (superclass != null) {
                final String superclassName = superclass.getName();
                // Recurses only into superclasses whose fully qualified name starts with the
                // application package name, so the walk ends at the first superclass outside it.
                if (superclassName.startsWith(context.getPackageName())) {
                    if (filter.isWorthScanningForFields(InjectView.class.getName(), superclass)) {
                        injectViews(superclass, filter);
                    }
                }
            }
        }
    }

    private void set(Field field, Object value) {
        if (value == null) {
            // A null value is still assigned when the field is @Nullable; otherwise construction
            // fails here with the class and field name.
            if (Nullable.notNullable(field)) {
                throw new NullPointerException(String.format(
                        "Can't inject null value into %s.%s when field is not @Nullable",
                        field.getDeclaringClass(), field.getName()));
            }
        }

        // Needed because subclass fields such as PetitionEmbedHolder.webView are private; an
        // access failure is only logged at debug level and leaves the field unset.
        field.setAccessible(true);
        try {
            field.set(this, value);
        } catch (IllegalAccessException e) {
            Ln.d(e, "failed to set field: %s, value: %s", field, value);
        }
    }

    /**
     * Used for detail rows. Neither overload clears the other's fields, so a recycled holder keeps
     * whatever the earlier bind stored.
     */
    public final void bind(PetitionDetails petition, User user, Config config, DetailItem detailItem) {
        this.petition = petition;
        this.detailItem = detailItem;
        this.user = user;
        this.config = config;
        safeUpdateViews();
    }

    public final void bind(PetitionsResponse response, RealmResults<Petition> petitionList) {
        this.petitionsResponse = response;
        this.petitionsList = petitionList;
        safeUpdateViews();
    }

    /**
     * Any exception from a subclass's updateViews is logged with this holder and swallowed, so the
     * row keeps whatever was applied before the failure.
     */
    private void safeUpdateViews() {
        try {
            updateViews();
        } catch (Exception e) {
            Ln.e(e, "failed to update views in holder: %s", this);
        }
    }

    protected abstract void updateViews();

    /**
     * No-op hook that subclasses may override.
     */
    public void onDestroy() {
    }
}
