/*
 * Keeps the address list and the selected id for the address screen, syncs each change with
 * AddressRepository and republishes the same list object through LiveData. initData must run
 * before the other methods, which read the list from the LiveData. It seeds the repository with
 * five HttpConfig URLs once, guarded by a preference flag, and selects the entry equal to
 * HttpConfig.BASE_URL. The selection is held both in selectedId and in each bean's select flag.
 */
package com.elrorel.address.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dormelor.device.MyToast;
import com.dormelor.utils.SpHelper;
import com.elrorel.address.db.AddressBean;
import com.elrorel.address.db.AddressRepository;
import com.elrorel.app.HttpConfig;

import java.util.List;

public class ChangeAddressViewModel extends ViewModel {

    /**
     * Within this class only initData writes this id to preferences; the other changes stay in
     * memory.
     */
    public int selectedId;
    private final MutableLiveData<List<AddressBean>> addressListLiveData = new MutableLiveData<>();

    public MutableLiveData<List<AddressBean>> getAddressListLiveData() {
        return addressListLiveData;
    }

    public void initData() {
        boolean initAddressDb = SpHelper.getInstance().getBooleanValue("initAddressDB", false);
        //添加默认数据
        if (!initAddressDb) {
            // Runs only while the flag is false, and the flag is stored only after all five
            // inserts.
            AddressRepository.getInstance().insertData(HttpConfig.FORMAL_URL);
            AddressRepository.getInstance().insertData(HttpConfig.PRE_FORMAL);
            AddressRepository.getInstance().insertData(HttpConfig.UAT_URL);
            AddressRepository.getInstance().insertData(HttpConfig.UAT_TEST_URL);
            AddressRepository.getInstance().insertData(HttpConfig.VOICE_PRINT_URL);
            SpHelper.getInstance().putBooleanValue("initAddressDB", true);
        }
        //添加数据
        List<AddressBean> dbAddressList = AddressRepository.getInstance().queryData();
        for (AddressBean bean : dbAddressList) {
            // If no row matches BASE_URL, nothing is flagged and selectedId keeps its previous
            // value; if several match, each is flagged and the last one's id is kept.
            if (bean.getUrl().equals(HttpConfig.BASE_URL)) {
                bean.setSelect(true);
                selectedId = bean.getId();
                SpHelper.getInstance().putIntValue("selectedAddressId", selectedId);
            } else {
                bean.setSelect(false);
            }
        }
        addressListLiveData.setValue(dbAddressList);
    }

    public void onAddressClicked(AddressBean itemBean) {
        selectedId = itemBean.getId();
        List<AddressBean> dbAddressList = addressListLiveData.getValue();
        for (AddressBean dbAddressBean : dbAddressList) {
            if (dbAddressBean.getId() == itemBean.getId()) {
                dbAddressBean.setSelect(true);
            } else {
                dbAddressBean.setSelect(false);
            }
        }
        // setValue with the same list object still notifies observers, and this is how the mutated
        // beans reach the adapter.
        addressListLiveData.setValue(dbAddressList);
    }

    public void updateAddress(AddressBean updateBean) {
        AddressRepository.getInstance().updateData(updateBean.getId(), updateBean.getUrl());
        List<AddressBean> dbAddressList = addressListLiveData.getValue();
        for (AddressBean dbAddressBean : dbAddressList) {
            if (dbAddressBean.getId() == updateBean.getId()) {
                dbAddressBean.setUrl(updateBean.getUrl());
            }
        }
        addressListLiveData.setValue(dbAddressList);
    }

    public void addAddress(AddressBean addAddress) {
        // The new row id is narrowed from long to int to fit the bean.
        long newId = AddressRepository.getInstance().insertData(addAddress.getUrl());
        addAddress.setId((int) newId);
        // A newly added address becomes the selected id and the only entry whose select flag is
        // set.
        selectedId = addAddress.getId();
        List<AddressBean> dbAddressList = addressListLiveData.getValue();
        if (dbAddressList != null) {
            dbAddressList.add(addAddress);
            for (AddressBean dbAddressBean : dbAddressList) {
                dbAddressBean.setSelect(dbAddressBean.getId() == selectedId);
            }
        }
        addressListLiveData.setValue(addressListLiveData.getValue());
    }


    /**
     * Prefill for the input field of the add dialog.
     */
    public final String DEFAULT_ADDRESS = "http://";

    public void deleteAddress(AddressBean deleteBean) {
        // The selected entry is never removed from the repository or from the list; the user sees
        // a toast instead.
        if (deleteBean.getId() != selectedId) {
            AddressRepository.getInstance().deleteRecord(deleteBean.getId());
        }
        List<AddressBean> dbAddressList = addressListLiveData.getValue();
        if (dbAddressList != null) {
            if (deleteBean.getId() != selectedId) {
                dbAddressList.remove(deleteBean);
            } else {
                MyToast.show("选中地址不可删除");
            }
        }
        addressListLiveData.setValue(addressListLiveData.getValue());
    }
}
