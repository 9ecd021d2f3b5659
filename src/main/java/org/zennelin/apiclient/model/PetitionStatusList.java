/*
 * Keeps a viewed-status entry for each petition of a list, in the list's order, stored in Realm
 * under its own id. The three-argument constructor rebuilds the entries. Previous statuses are
 * indexed by petition id. Each petition then reuses its previous status or gets a new unviewed
 * one, and statuses of petitions missing from the list are dropped.
 */
package org.zennelin.apiclient.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetitionStatusList extends RealmObject {
    @PrimaryKey
    long id;
    RealmList<PetitionStatus> stats;

    public PetitionStatusList() {

    }

    public PetitionStatusList(long id) {
        setId(id);
    }

    public PetitionStatusList(long id, List<PetitionStatus> stats, List<Petition> petitions) {
        setId(id);
        syncStats(stats, petitions);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RealmList<PetitionStatus> getStats() {
        return stats;
    }

    public void setStats(RealmList<PetitionStatus> stats) {
        this.stats = stats;
    }

    interface KeyProvider<K, T> {
        K get(T item);
    }

    /**
     * Builds a key-to-item map sized for the list. When two items share a key, the later one
     * replaces the earlier.
     */
    private <K, T> Map<K, T> map(List<T> list, KeyProvider<K, T> keyProvider) {
        Map<K, T> result = new HashMap<>(list.size());

        for (T item: list) {
            result.put(keyProvider.get(item), item);
        }

        return result;
    }

    /**
     * Example: previous stats for ids 5 and 7 (7 viewed) and petitions 7 then 9 give [status 7
     * still viewed, new unviewed status 9]; status 5 is dropped.
     */
    private void syncStats(List<PetitionStatus> stats, List<Petition> petitions) {
        Map<Long, PetitionStatus> statsMap = map(stats, new KeyProvider<Long, PetitionStatus>() {
            @Override
            public Long get(PetitionStatus item) {
                return item.getId();
            }
        });
        RealmList<PetitionStatus> newList = new RealmList<>();

        for (Petition petition: petitions) {
            PetitionStatus status = statsMap.get(petition.getId());
            if (status == null) {
                status = new PetitionStatus(petition.getId());
            }

            newList.add(status);
        }

        setStats(newList);
    }
}
