/*
 * Screen listing a petition's signatures, backed by three async Realm queries (the petition by id,
 * users and config) that feed a PetitionDetailAdapter built from a fixed root item. Any change in
 * those results, or a completed GET_SIGNATURES request on the event bus, goes through
 * onDataChanged, which refreshes Realm, rebuilds the rows, refreshes ads and stops the spinner.
 * Pull-to-refresh and the first call in onCreate schedule reload one second later, and reload asks
 * the HTTP proxy for the petition, its signatures and related data. The bus is registered only
 * between onStart and onStop, and onDestroy detaches the listeners, destroys the holders and
 * closes Realm.
 */
package org.zennelin.activities.petition;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.zennelin.R;
import org.zennelin.activities.AdContainerActivity;
import org.zennelin.apiclient.model.Config;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;
import org.zennelin.apiclient.model.User;
import org.zennelin.http.HttpServiceProxy;
import org.zennelin.http.RequestCompletedEvent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_petition_signatures)
public class PetitionSignaturesActivity extends AdContainerActivity {

    @InjectView(R.id.recycler_view)
    private RecyclerView recyclerView;

    @InjectView(org.zennelin.R.id.toolbar)
    private Toolbar toolbar;

    @InjectView(R.id.swipe_refresh)
    private SwipeRefreshLayout swipeRefreshLayout;

    @InjectExtra("petition_id")
    private long petitionId;

    @Inject
    @Named("default")
    EventBus eventBus;

    @Inject
    private HttpServiceProxy httpServiceProxy;

    /**
     * Created in onCreate on the main thread, so delayedUpdate runs on that thread.
     */
    private Handler handler;

    private PetitionDetailAdapter detailAdapter;

    @Inject
    private Provider<Realm> realmProvider;
    private RealmResults<PetitionDetails> petitionDetails;
    private RealmResults<User> user;
    private RealmResults<Config> config;

    private Runnable delayedUpdate = new Runnable() {
        @Override
        public void run() {
            reload();
        }
    };

    /**
     * Debounces refreshes: because any pending run is removed before posting, repeated pulls
     * within a second cause one reload, one second after the last pull.
     */
    private void update() {
        swipeRefreshLayout.setRefreshing(true);
        handler.removeCallbacks(delayedUpdate);
        handler.postDelayed(delayedUpdate, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The queries are async, so the results start empty and their listeners fire once data
        // loads; the adapter therefore starts with no rows.
        Realm realm = realmProvider.get();
        petitionDetails = realm.where(PetitionDetails.class)
                .equalTo("id", petitionId)
                .findAllAsync();
        petitionDetails.addChangeListener(new RealmChangeListener<RealmResults<PetitionDetails>>() {
            @Override
            public void onChange(RealmResults<PetitionDetails> element) {
                onDataChanged();
            }
        });

        user = realm.where(User.class)
                .findAllAsync();
        user.addChangeListener(new RealmChangeListener<RealmResults<User>>() {
            @Override
            public void onChange(RealmResults<User> element) {
                onDataChanged();
            }
        });

        config = realm.where(Config.class)
                .findAllAsync();
        config.addChangeListener(new ConfigChangeListener());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                update();
            }
        });

        // The root item carries only a type, and the adapter's factory decides from that type
        // which rows to show.
        DetailItem root = new DetailItem.Builder()
                .setType("@private_signature_item_list")
                .build();

        detailAdapter = new PetitionDetailAdapter(this, petitionDetails, user, config, root);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(detailAdapter);


        // The first network load also goes through the one-second delay, with the spinner shown
        // meanwhile.
        update();
    }

    @Override
    protected void onStart() {
        super.onStart();
        eventBus.register(PetitionSignaturesActivity.this);
        // Rebuilds the rows each time the screen returns, since bus events are not received while
        // the activity is stopped.
        detailAdapter.update();
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(PetitionSignaturesActivity.this);
    }

    /**
     * Only GET_SIGNATURES triggers a rebuild here; other completed request types are ignored by
     * this handler.
     */
    @Subscribe void onRequestCompleted(RequestCompletedEvent event){
        switch (event.requestType){
            case GET_SIGNATURES:
                onDataChanged();
                break;
        }
    }

    private void reload(){
        swipeRefreshLayout.setRefreshing(true);
        httpServiceProxy.getPetition(petitionId);
        httpServiceProxy.getSignatures(petitionId);
        httpServiceProxy.getRelated(petitionId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        user.removeAllChangeListeners();
        petitionDetails.removeAllChangeListeners();
        config.removeAllChangeListeners();

        detailAdapter.onDestroy();

        Realm realm = realmProvider.get();
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Ads come from the first petition's details and ad list, and nothing is refreshed while the
     * petition query is empty.
     */
    private void refreshAds(){
        if (petitionDetails != null && !petitionDetails.isEmpty()) {
            final PetitionDetails details = petitionDetails.first();
            refreshAds(details.getDetails(), details.getAds());
        }
    }

    private void onDataChanged() {
        Realm realm = realmProvider.get();
        // realm.refresh() moves this thread's Realm to the latest version before the adapter reads
        // the results again.
        realm.refresh();
        detailAdapter.update();
        refreshAds();
        // Stops the spinner that update or reload turned on, even when the change came from a
        // Realm listener and not from a reload.
        swipeRefreshLayout.setRefreshing(false);
    }

    private class ConfigChangeListener implements RealmChangeListener<RealmResults<Config>> {
        @Override
        public void onChange(RealmResults<Config> element) {
            // first(null) gives null instead of throwing when no Config row is stored.
            Config config = PetitionSignaturesActivity.this.config.first(null);
            if(config != null){
                config.isUserInformationEnabled();
            }
            onDataChanged();
        }
    }
}
