/*
 * The address selector asks for each level's entries through this contract. The entries come back
 * through an AddressReceiver rather than as a return value, so a provider may answer later.
 */
package com.elrorel.widget.addressselector;

import com.elrorel.widget.addressselector.model.City;
import com.elrorel.widget.addressselector.model.County;
import com.elrorel.widget.addressselector.model.Province;
import com.elrorel.widget.addressselector.model.Street;

import java.util.List;

/** Supplies the selector's levels; each answer may come later and from any thread. */
public interface AddressProvider {

    interface AddressReceiver<T> {
        void send(List<T> data);
    }

    void provideProvinces(AddressReceiver<Province> addressReceiver);

    /**
     * provinceId is the id field of the Province chosen at the level above; the same holds for
     * cityId and countyId.
     */
    void provideCitiesWith(int provinceId, AddressReceiver<City> addressReceiver);

    void provideCountiesWith(int cityId, AddressReceiver<County> addressReceiver);

    void provideStreetsWith(int countyId, AddressReceiver<Street> addressReceiver);
}
