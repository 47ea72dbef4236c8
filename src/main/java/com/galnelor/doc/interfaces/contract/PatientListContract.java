/*
 * Contract for the patient list: getPatientList takes the doctor's docFlow, and the view receives
 * every Patient in one list, with no paging parameter.
 */
package com.galnelor.doc.interfaces.contract;

import com.galnelor.doc.base.BasePresenter;
import com.galnelor.doc.base.BaseView;
import com.galnelor.doc.entity.response.Patient;

import java.util.List;

/**
 * 患者管理：医生的患者及其处方数和问诊数。
 */
public interface PatientListContract {

    interface View extends BaseView {
        void getPatientListSuccess(List<Patient> patientList);
    }

    interface Presenter extends BasePresenter {
        void getPatientList(String docFlow);
    }
}
