/*
 * Loads the signed-in doctor's profile into an editable form and saves it back. getPersonInfo
 * fills the fields through getPersonInfoSuccess, and the sex and date pickers update mSexId and
 * the birthday view as the doctor chooses. savePersonInfo takes no arguments; the values to save
 * are exposed through the getters at the end, which read the current fields. On success the
 * returned profile replaces the cached one, event 65282 is posted and the screen closes.
 */
package com.galnelor.doc.ui.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnelor.doc.R;
import com.galnelor.doc.base.BaseEvent;
import com.galnelor.doc.base.BaseMvpActivity;
import com.galnelor.doc.entity.response.Doctor;
import com.galnelor.doc.interfaces.contract.PersonInfoContract;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.presenter.PersonInfoPresenter;
import com.galnelor.doc.util.EventBusUtils;
import com.galnelor.doc.util.ImageLoadUtils;
import com.galnelor.doc.util.PickerUtils;
import com.galnelor.doc.util.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 个人资料：编辑姓名、性别、出生日期、擅长、简介，保存后通知我的页刷新（65282）。
 */
public class PersonInfoActivity extends BaseMvpActivity<PersonInfoContract.Presenter> implements PersonInfoContract.View {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.et_good)
    EditText etGood;
    @BindView(R.id.et_info)
    EditText etInfo;

    /**
     * The loaded profile, kept only to hand back its image URL; it is null until the load returns.
     */
    private Doctor mDoctor;
    /**
     * "Man" or "Woman"; tvSex shows 男 or 女.
     */
    private String mSexId;

    @Override
    public PersonInfoContract.Presenter initPresenter() {
        return new PersonInfoPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    public void initView() {
        tvTitle.setText("个人资料");
        tvRight.setText("保存");
    }

    @Override
    public void initData() {
        mPresenter.getPersonInfo();
    }

    @OnClick({R.id.ibtn_left, R.id.tv_right, R.id.tv_sex, R.id.tv_birthday})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.tv_sex:
                hideKeyboard(v);
                // The picker opens on the value currently shown. Choosing 男 stores Man, and any
                // other choice stores Woman.
                PickerUtils.selectSex(this, StringUtils.getTextView(tvSex), sex -> {
                    mSexId = "男".equals(sex) ? "Man" : "Woman";
                    tvSex.setText(sex);
                });
                break;
            case R.id.tv_birthday:
                hideKeyboard(v);
                // The picked date lives only in the view; getDoctorBirthday reads it back from
                // there.
                PickerUtils.showDateDialog(this, StringUtils.getTextView(tvBirthday), date -> tvBirthday.setText(date));
                break;
            case R.id.tv_right:
                // The name is the only field checked, so the other fields may be saved empty.
                if (TextUtils.isEmpty(getDoctorName())) {
                    toast("请输入姓名");
                    return;
                }
                mPresenter.savePersonInfo();
                break;
        }
    }

    @Override
    public void getPersonInfoSuccess(Doctor userEntity) {
        mDoctor = userEntity;
        // mSexId comes straight from the server, so values other than Man and Woman are possible.
        mSexId = userEntity.getDoctorSexId();
        ImageLoadUtils.loadRoundImage(this, userEntity.getDoctorImgUrl(), ivAvatar,
                TextUtils.equals(mSexId, "Man") ? R.mipmap.img_doctor_m : R.mipmap.img_doctor_w);
        etName.setText(StringUtils.strSafe(userEntity.getDoctorName()));
        // An unknown or missing sex shows as blank, and mSexId keeps the server's value until the
        // picker changes it.
        tvSex.setText(TextUtils.equals(mSexId, "Man") ? "男" : TextUtils.equals(mSexId, "Woman") ? "女" : "");
        tvBirthday.setText(StringUtils.strSafe(userEntity.getDoctorBirthday()));
        etGood.setText(StringUtils.strSafe(userEntity.getDoctorGood()));
        etInfo.setText(StringUtils.strSafe(userEntity.getDoctorInfo()));
    }

    @Override
    public void refreshComplete() {
    }

    @Override
    public void savePersonInfoSuccess(Doctor userEntity) {
        // The cache is updated with the server's copy before the event is posted, so it already
        // holds the new data when the event goes out.
        AccountManager.getInstance().saveUserInfo(this, userEntity);
        EventBusUtils.sendEvent(new BaseEvent(65282));
        finish();
    }

    @Override
    public String getDoctorFolow() {
        return AccountManager.getInstance().getDocFlow(this);
    }

    @Override
    public String getDoctorName() {
        // The value is trimmed, so a name of only spaces counts as empty in the save check.
        return StringUtils.getEditText(etName).trim();
    }

    @Override
    public String getDoctorSexId() {
        return mSexId;
    }

    @Override
    public String getDoctorBirthday() {
        // Returns the text as shown, whether it was loaded or picked, with no reformatting.
        return StringUtils.getTextView(tvBirthday);
    }

    @Override
    public String getDoctorGood() {
        return StringUtils.getEditText(etGood).trim();
    }

    @Override
    public String getDoctorInfo() {
        return StringUtils.getEditText(etInfo).trim();
    }

    @Override
    public String getDoctorImgUrl() {
        // 头像只显示，原样保存
        return mDoctor == null ? null : mDoctor.getDoctorImgUrl();
    }

    @Override
    public String getDoctorImgName() {
        return null;
    }
}
