/*
 * Dialog for editing one medicine's quantity, single dose, dose unit, route and frequency.
 * newInstance stores the mode and the medicine in the arguments; onCreateView binds the views,
 * fills the fixed fields from the medicine and asks the presenter for the selectable units, routes
 * and frequencies, whose reply fills the three spinners and sets mOptions. On confirm the inputs
 * are checked, the spinner choices replace the medicine's own only if mOptions has arrived, and
 * the result is posted on the event bus according to the mode before the dialog closes.
 */
package com.galnelor.doc.ui.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseEvent;
import com.galnelor.doc.entity.event.MedChangeEvent;
import com.galnelor.doc.entity.request.CommMedReqParam;
import com.galnelor.doc.entity.response.AdviceCommom;
import com.galnelor.doc.entity.response.MedItemList;
import com.galnelor.doc.entity.response.MedOptionsResp;
import com.galnelor.doc.interfaces.contract.MedSelectContract;
import com.galnelor.doc.presenter.MedSelectPresenter;
import com.galnelor.doc.util.EventBusUtils;
import com.galnelor.doc.util.StringUtils;
import com.galnelor.doc.util.ToastUtils;
import com.galnelor.doc.widget.AmountView;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

/**
 * 用法用量弹窗：药品名称规格、数量和单位、单次用量和单位、用法、频次、单价。
 * MODIFY_TEMPLATE sends 1044498 with MedChangeEvent tag 2 and the new values in a CommMedReqParam;
 * MODE_ADD sends tag 3 with a new MedItemList holding a copy of the medicine with that usage.
 */
public class MedSelectDialogFragment extends DialogFragment implements MedSelectContract.View {

    /**
     * Only MODE_MODIFY_TEMPLATE takes the request-parameter branch in confirm; any other mode
     * string takes the copy-and-add branch.
     */
    public static final String MODE_MODIFY_TEMPLATE = "MODIFY_TEMPLATE";
    public static final String MODE_ADD = "ADD";

    @BindView(R.id.tv_med_name)
    TextView tvMedName;
    @BindView(R.id.tv_med_spec)
    TextView tvMedSpec;
    @BindView(R.id.view_amount)
    AmountView viewAmount;
    @BindView(R.id.tv_total_unit)
    TextView tvTotalUnit;
    @BindView(R.id.et_dose)
    EditText etDose;
    @BindView(R.id.sp_dose_unit)
    Spinner spDoseUnit;
    @BindView(R.id.sp_route)
    Spinner spRoute;
    @BindView(R.id.sp_freq)
    Spinner spFreq;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    /**
     * Set in onCreateView and unbound in onDestroyView; the bound fields must not be touched after
     * that.
     */
    private Unbinder mUnbinder;
    private String mMode;
    /**
     * The medicine from the arguments; it supplies every value the user does not change and, in
     * add mode, is copied rather than edited.
     */
    private AdviceCommom mItem;
    /**
     * Null until the server's choices arrive; until then the medicine keeps its own.
     */
    private MedOptionsResp mOptions;

    /**
     * item must not be null, because onCreateView reads its fields right away.
     */
    public static MedSelectDialogFragment newInstance(String mode, AdviceCommom item, String confirmText) {
        MedSelectDialogFragment fragment = new MedSelectDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mode", mode);
        bundle.putSerializable("item", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar; requestWindowFeature has to run before the dialog's content is
        // set, which is why it sits here and not in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_med_select, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        mMode = bundle.getString("mode");
        mItem = (AdviceCommom) bundle.getSerializable("item");

        tvMedName.setText(mItem.getItemName());
        // Spec and factory share one line, separated by three spaces.
        tvMedSpec.setText(StringUtils.strSafe(mItem.getItemSpec()) + "   " + StringUtils.strSafe(mItem.getFactoryName()));
        // The total amount is a decimal string; intValue drops the fraction, so "2.5" shows as 2,
        // and an empty value shows 0.
        viewAmount.setmAmount(StringUtils.isEmpty(mItem.getTotalAmount()) ? 0 : new BigDecimal(mItem.getTotalAmount()).intValue());
        tvTotalUnit.setText(StringUtils.strSafe(mItem.getTotalUnitName()));
        etDose.setText(StringUtils.strSafe(mItem.getDoseAmount()));
        // With no unit name the "/unit" suffix is left off, so only the price follows the label.
        tvPrice.setText("单价：￥" + StringUtils.isEmptyDefaultValue(mItem.getMedPackPrice(), "0")
                + (StringUtils.isEmpty(mItem.getTotalUnitName()) ? "" : "/" + mItem.getTotalUnitName()));

        // The reply arrives later in getMedOptionsSuccess; until then the spinners have no adapter
        // and show nothing.
        new MedSelectPresenter(this).getMedOptions();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog to full width with content height; the window exists by onStart.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void getMedOptionsSuccess(MedOptionsResp options) {
        // Kept so confirm can map each spinner position back to the option at that index; fill
        // adds names in list order, so the indices line up.
        mOptions = options;
        fill(spDoseUnit, options.getUnitList(), mItem.getDoseUnitId());
        fill(spRoute, options.getRouteList(), mItem.getDosingRouteId());
        fill(spFreq, options.getFreqList(), mItem.getAdviceFreqId());
    }

    /**
     * Shows the names and selects the one with selectedId (the first when none has it).
     */
    private void fill(Spinner spinner, List<MedOptionsResp.Option> list, String selectedId) {
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).getName());
            // There is no break, so the last match wins when ids repeat: ids [a, b, a] with
            // selectedId a selects index 2.
            if (StringUtils.equals(list.get(i).getId(), selectedId)) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selected);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }

    private void confirm() {
        // The dose is kept as trimmed text and never parsed, so any non-blank entry passes.
        String dose = StringUtils.getEditText(etDose).trim();
        if (StringUtils.isEmpty(dose)) {
            ToastUtils.showShort("请输入单次用量");
            return;
        }
        int amount = viewAmount.getmAmount();
        if (amount <= 0) {
            ToastUtils.showShort("数量不能为0");
            return;
        }
        // Without the server's choices the medicine's own route, frequency and unit stay.
        String doseUnitId = mItem.getDoseUnitId();
        String doseUnitName = mItem.getDoseUnitName();
        String routeId = mItem.getDosingRouteId();
        String routeName = mItem.getDosingRouteName();
        String freqId = mItem.getAdviceFreqId();
        String freqName = mItem.getAdviceFreqName();
        if (mOptions != null) {
            // A spinner position indexes the list it was filled from: position 1 in spRoute is
            // getRouteList().get(1).
            MedOptionsResp.Option unit = mOptions.getUnitList().get(spDoseUnit.getSelectedItemPosition());
            MedOptionsResp.Option route = mOptions.getRouteList().get(spRoute.getSelectedItemPosition());
            MedOptionsResp.Option freq = mOptions.getFreqList().get(spFreq.getSelectedItemPosition());
            doseUnitId = unit.getId();
            doseUnitName = unit.getName();
            routeId = route.getId();
            routeName = route.getName();
            freqId = freq.getId();
            freqName = freq.getName();
        }

        if (StringUtils.equals(MODE_MODIFY_TEMPLATE, mMode)) {
            // Only the item flow, pack price, special route and the edited usage are carried; no
            // other field of the medicine is sent.
            CommMedReqParam param = new CommMedReqParam();
            param.setItemFlow(mItem.getItemFlow());
            param.setMedPackPrice(mItem.getMedPackPrice());
            param.setTotalAmount(String.valueOf(amount));
            param.setAdviceFreqId(freqId);
            param.setAdviceFreqName(freqName);
            param.setDosingRouteId(routeId);
            param.setDosingRouteName(routeName);
            param.setDoseAmount(dose);
            param.setDoseUnitId(doseUnitId);
            param.setDoseUnitName(doseUnitName);
            param.setSpecialRouteName(mItem.getSpecialRouteName());
            EventBusUtils.sendEvent(new BaseEvent<>(1044498, new MedChangeEvent(2, param)));
        } else {
            Gson gson = new Gson();
            // The Gson round trip builds a new object graph, so editing med leaves mItem
            // unchanged.
            AdviceCommom med = gson.fromJson(gson.toJson(mItem), AdviceCommom.class);
            med.setTotalAmount(String.valueOf(amount));
            med.setDoseAmount(dose);
            med.setDoseUnitId(doseUnitId);
            med.setDoseUnitName(doseUnitName);
            med.setDosingRouteId(routeId);
            med.setDosingRouteName(routeName);
            med.setAdviceFreqId(freqId);
            med.setAdviceFreqName(freqName);
            // The price of this line of the prescription: pack price times amount.
            if (StringUtils.isNotEmpty(mItem.getMedPackPrice())) {
                // Pack price 12.345 and amount 3 give 37.035, rounded half-up to 37.04;
                // toPlainString avoids exponent notation. Without a pack price, usePrice keeps
                // whatever the copy took from mItem.
                med.setUsePrice(new BigDecimal(mItem.getMedPackPrice()).multiply(new BigDecimal(amount))
                        .setScale(2, RoundingMode.HALF_UP).toPlainString());
            }
            EventBusUtils.sendEvent(new BaseEvent<>(1044498, new MedChangeEvent(3, new MedItemList(med))));
        }
        // Reached only after a valid confirm; the early returns above keep the dialog open for
        // correction.
        dismiss();
    }
}
