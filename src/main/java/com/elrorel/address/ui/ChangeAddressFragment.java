/*
 * Screen for picking, adding, editing and deleting server addresses, backed by
 * ChangeAddressViewModel. The ViewModel holds the list and the selected id. The adapter callbacks
 * and dialogs here only forward user actions to it, and the LiveData observer copies each new list
 * into the adapter. Saving writes the selected id to shared preferences and then ends the app
 * process if that id is still in the list.
 */
package com.elrorel.address.ui;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelor.AuxApp;
import com.dormelor.finefragment.fragment.BaseFragment;
import com.dormelor.logic.SystemBarHelper;
import com.dormelor.utils.SpHelper;
import com.dormelor.utils.ViewUtils;
import com.elrorel.address.db.AddressBean;
import com.elrorel.widget.supert.SuperTitlebar;
import com.beldenix.basemodule.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ChangeAddressFragment extends BaseFragment {


    private ChangeAddressViewModel viewModel;
    private AddressAdapter addressAdapter;


    @Override
    public int getlayout() {
        return R.layout.fragment_change_address;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the ViewModel and its list survive configuration changes.
        viewModel = new ViewModelProvider(this).get(ChangeAddressViewModel.class);
        // Runs only while the ViewModel has no list yet, so a surviving ViewModel keeps its selection.
        if (viewModel.getAddressListLiveData().getValue() == null) {
            viewModel.initData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SystemBarHelper.immersiveStatusBar(context, 0f);
        SystemBarHelper.setStatusBarDarkMode(context);
        View headView = findViewById(R.id.head_view);
        // The header gets top padding equal to the status bar height, so its content starts below
        // the bar.
        headView.setPadding(0, SystemBarHelper.getStatusBarHeight(context), 0, 0);

        SuperTitlebar superTitlebar = (SuperTitlebar) findViewById(R.id.titlebar);
        ViewUtils.setStrokeWidth(superTitlebar.getCenterTV(), 1f);
        superTitlebar.getRightTV().setOnClickListener(v -> save());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        // The adapter starts empty and gets its rows from the observer below; edit opens the
        // dialog on the row's own bean, so a confirmed edit changes that object before
        // updateAddress stores it.
        addressAdapter = new AddressAdapter(new ArrayList<>(),
                bean -> viewModel.onAddressClicked(bean),
                bean -> showAddressDialog(bean, bean1 -> viewModel.updateAddress(bean1)),
                bean -> viewModel.deleteAddress(bean));
        recyclerView.setAdapter(addressAdapter);

        // A new bean prefilled with DEFAULT_ADDRESS goes to the dialog; it gets its id only when
        // addAddress inserts it.
        findViewById(R.id.container_add_address).setOnClickListener(v -> showAddressDialog(new AddressBean(viewModel.DEFAULT_ADDRESS), bean -> viewModel.addAddress(bean)));

        // Bound to the view lifecycle, so the observer is dropped with the view and, when the view
        // is recreated, a new observer receives the current list at once.
        viewModel.getAddressListLiveData().observe(getViewLifecycleOwner(), addressBeans -> {
            addressAdapter.updateList(addressBeans);
            addressAdapter.notifyDataSetChanged();
        });
    }

    private void save() {
        //保存到sp
        SpHelper.getInstance().putIntValue("selectedAddressId", viewModel.selectedId);
        try {
            // Blocks the calling thread for 500 ms between the preference write and the exit
            // below.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        List<AddressBean> beans = viewModel.getAddressListLiveData().getValue();
        // The process is ended only when the selected id matches an entry; otherwise the id is
        // still saved and the screen stays open.
        for (AddressBean bean : beans) {
            if (bean.getId() == viewModel.selectedId) {
                AuxApp.exitApp();
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            }
        }
    }


    private void showAddressDialog(AddressBean bean, Action1<AddressBean> callback) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_change_address, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(requireContext(), R.style.DialogAddress).setView(view)
                .create();
        alertDialog.show();
        // Tapping outside dismisses the dialog without calling the callback, just as Cancel does.
        alertDialog.setCanceledOnTouchOutside(true);
        //加粗
        TextView tvTitle = view.findViewById(R.id.tv_title);
        Paint paint = tvTitle.getPaint();
        // Filling and stroking the glyphs with a 0.7 px stroke draws the title thicker than normal
        // text.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.7f);
        //输入栏
        EditText etAddress = view.findViewById(R.id.et_address);
        etAddress.setText(bean.getUrl());
        etAddress.requestFocus();
        ImageView imvClear = view.findViewById(R.id.imv_clear);
        // Resets the field to the bean's current URL, not to empty, and puts the cursor at its
        // end.
        imvClear.setOnClickListener(v -> {
            etAddress.setText(bean.getUrl());
            etAddress.setSelection(bean.getUrl().length());
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // The text is trimmed, and an empty URL is not accepted.
            String url = etAddress.getText().toString().trim();
            if (url.isEmpty()) {
                return;
            }
            // The bean is changed in place before the callback, so for an edit the object in the
            // list already holds the new URL.
            bean.setUrl(url);
            callback.call(bean);
            alertDialog.dismiss();
        });
    }


}
