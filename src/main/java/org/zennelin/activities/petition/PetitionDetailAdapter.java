/*
 * Turns one root DetailItem into a flat list of RecyclerView rows for a petition and binds a
 * holder to each row. The factory expands the root against the first PetitionDetails result into
 * items. Each item's type string becomes an int view type, and that type picks the layout and the
 * holder class. Every bind passes the same first petition, the first user (or null) and the first
 * config (or null), plus that row's item. Created holders are kept so onDestroy can release them,
 * and update must be called to rebuild rows after the Realm data changes.
 */
package org.zennelin.activities.petition;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.zennelin.activities.petition.detail.PetitionDetailHolder;
import org.zennelin.apiclient.model.Config;
import org.zennelin.apiclient.model.DetailItem;
import org.zennelin.apiclient.model.PetitionDetails;
import org.zennelin.apiclient.model.User;

import roboguice.RoboGuice;

public class PetitionDetailAdapter extends RecyclerView.Adapter<PetitionDetailHolder> {

    @Inject
    Context context;

    @Inject
    PetitionDetailHolderFactory holderFactory;

    private List<DetailItem> detailItems;
    private DetailItem rootDetailItem;
    /**
     * Holds every holder created by onCreateViewHolder, including recycled ones, so onDestroy can
     * reach them all.
     */
    private List<PetitionDetailHolder> viewHolders = new ArrayList<>();
    private RealmResults<PetitionDetails> response;
    private RealmResults<User> user;
    private RealmResults<Config> config;

    public PetitionDetailAdapter(Context context, RealmResults<PetitionDetails> response, RealmResults<User> user,
                                 RealmResults<Config> config, DetailItem rootDetailItem) {
        this.response = response;
        this.user = user;
        this.config = config;
        this.rootDetailItem = rootDetailItem;
        // Injection must run before getDetailsForList, because that method uses holderFactory,
        // which is still null until injected.
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
        detailItems = getDetailsForList();
    }

    public void update(){
        detailItems = getDetailsForList();
        notifyDataSetChanged();
    }

    /**
     * Gives an empty list while there is no petition yet, or when the factory rejects the root for
     * it; otherwise it gives the root's expansion, so the factory alone decides the row count.
     */
    protected List<DetailItem> getDetailsForList(){
        List<DetailItem> items = new ArrayList<DetailItem>();

        if(response != null && response.size() != 0) {
            PetitionDetails petitionResponse = response.first();

            int rootType = holderFactory.type(rootDetailItem.getType());
            if(holderFactory.isValid(rootType, petitionResponse, rootDetailItem)){
                items.addAll(holderFactory.expand(rootType, petitionResponse, rootDetailItem));
            }
        }

        return items;
    }

    @Override
    public PetitionDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(holderFactory.getLayoutId(viewType), parent, false);
        PetitionDetailHolder vh = holderFactory.newInstance(v, holderFactory.typeToString(viewType));
        viewHolders.add(vh);
        return vh;
    }

    @Override
    public void onBindViewHolder(PetitionDetailHolder holder, int position) {
        // response.first() relies on rows existing only when the petition results were non-empty
        // at the time getDetailsForList built the list.
        holder.bind(response.first(), getUser(), config.first(null), detailItems.get(position));
    }

    @Override
    public int getItemCount() {
        return detailItems != null? detailItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The same type string always maps to the same int, which is what lets RecyclerView reuse
        // a holder only for rows of its own type.
        return holderFactory.type(detailItems.get(position).getType());
    }

    private User getUser() {
        return user != null && !user.isEmpty()? user.first() : null;
    }

    /**
     * Holders are never removed from viewHolders, so every holder this adapter ever created gets
     * onDestroy here.
     */
    public void onDestroy(){
        for(PetitionDetailHolder holder : viewHolders){
            holder.onDestroy();
        }
    }
}
