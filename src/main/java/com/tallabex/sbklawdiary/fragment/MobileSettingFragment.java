/*
 * Lets a logged-in user change the mobile number on their cached profile by way of a one-time
 * password. The button's label serves as the state: "edit" unlocks the number field and switches
 * to "generate OTP", which validates the new number, calls sendMobileNumber to request a code and
 * reveals the OTP field; while that field is visible, the next tap checks the code through
 * sendOtp. Both calls go to the same otp service method, and the verify field records which one is
 * pending so onResult can tell a code request's reply from a verification reply. A verified reply
 * saves the new number into the cached User and returns the screen to the "edit" state.
 */
package com.tallabex.sbklawdiary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tallabex.sbklawdiary.LawBaseFragment;
import com.tallabex.sbklawdiary.R;
import com.tallabex.sbklawdiary.datatype.CommonResponse;
import com.tallabex.sbklawdiary.datatype.OtpRequest;
import com.tallabex.sbklawdiary.datatype.User;
import com.tallabex.sbklawdiary.service.ServiceTask;
import com.tallabex.sbklawdiary.utils.AppConstants;
import com.tallabex.sbklawdiary.utils.AppUtil;

import java.lang.reflect.Type;

public class MobileSettingFragment extends LawBaseFragment implements View.OnClickListener,ServiceTask.ServiceResultListener {

    /**
     * Holds the mobile number; it stays disabled except while a new number is being entered.
     */
    EditText ET;
    /**
     * The number last taken from the field; both requests send it, and a verified reply writes it
     * into the cached user.
     */
    String streditetxt;
    EditText etOtp;
    String strOtp;
    Button btnSend;
    /**
     * 0 after a code is requested and 1 after a code is sent for checking; onResult branches on
     * it.
     */
    int verify;
    /**
     * Read once in onCreateView; sendMobileNumber and sendOtp read the cache again for the user
     * id, but onResult updates this instance.
     */
    User mUser;
    public MobileSettingFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_active,container,false);
        // The cached user must be present here, since its id is read for tracking straight away.
        mUser = AppUtil.getCachedUser();
        AppUtil.setTracking("Userid: " + mUser.getUserid() + " "+ AppConstants.HEARING_DETAIL);
        setId(view);
        return view;
    }
    private void setId(View view) {
        ET = view.findViewById(R.id.ednumber);
        etOtp = view.findViewById(R.id.etOtp);
        btnSend = view.findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        // The first label is "edit" when a number is on file and "send" otherwise; the field
        // starts disabled in both cases.
        if(mUser != null && mUser.getMobile() != null){
            ET.setText(mUser.getMobile());
            btnSend.setText(getActivity().getResources().getString(R.string.edit));
        }else {
            btnSend.setText(getActivity().getResources().getString(R.string.send));
        }
        ET.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSend:{
                // While the OTP field is hidden, the button's label picks the action; once it is
                // visible, every tap validates and submits the code.
                if(etOtp.getVisibility() == View.GONE) {
                    // On the "send" path the number must be 10 characters starting with 7, 8 or 9:
                    // "9876543210" passes, "6876543210" fails the pattern; then sendOtp runs with
                    // strOtp as it stands.
                    if (btnSend.getText().toString().equals(getActivity().getResources().getString(R.string.send))) {
                            if (ET.getText().toString().equalsIgnoreCase("")) {
                                AppUtil.showToast(getActivity(), getResources().getString(R.string.enter_mobile_number));
                                ET.requestFocus();
                            } else if (ET.getText().toString().length() != 10) {
                                AppUtil.showToast(getActivity(), getResources().getString(R.string.enter_valid_mobile_number));
                                ET.requestFocus();
                            } else if (!ET.getText().toString().matches("^[7-9][0-9]{9}$")) {
                                AppUtil.showToast(getActivity(), getResources().getString(R.string.enter_valid_mobile_number));
                                ET.requestFocus();
                            } else {
                                streditetxt = ET.getText().toString();
                                sendOtp();
                            }
                    }else if(btnSend.getText().toString().equals(getActivity().getResources().getString(R.string.edit))) {
                        // Unlocks the field and moves to the "generate OTP" state without making
                        // any request.
                        btnSend.setText(getActivity().getResources().getString(R.string.generate_OTP));
                        ET.setEnabled(true);
                    }else if(btnSend.getText().toString().equals(getActivity().getResources().getString(R.string.generate_OTP))){
                        // Each failed check below leaves the field enabled so the user can correct
                        // the number.
                        streditetxt = ET.getText().toString();
                        if (ET.getText().toString().equalsIgnoreCase("")) {
                            AppUtil.showToast(getActivity(), getResources().getString(R.string.enter_mobile_number));
                            ET.requestFocus();
                            ET.setEnabled(true);
                        } else if (ET.getText().toString().length() != 10) {
                            AppUtil.showToast(getActivity(), getResources().getString(R.string.enter_valid_mobile_number));
                            ET.requestFocus();
                            ET.setEnabled(true);
                        } else if (streditetxt.equalsIgnoreCase(mUser.getMobile())) {
                            AppUtil.showToast(getActivity(), getResources().getString(R.string.mobile_already_register));
                            ET.setEnabled(true);
                        } else {
                            streditetxt = ET.getText().toString();
                            ET.setEnabled(false);
                            // The label becomes "send" and the OTP field is shown before any reply
                            // arrives; a successful reply shows it again.
                            sendMobileNumber();
                            btnSend.setText(getActivity().getResources().getString(R.string.send));
                            etOtp.setVisibility(View.VISIBLE);

                        }
                    }
                }else if (etOtp.getText().toString().trim().equals("")) {
                    AppUtil.showToast(getActivity(), getResources().getString(R.string.please_enter_otp));
                }  else if (etOtp.getText().toString().trim().contains(" ")) {
                    AppUtil.showToast(getActivity(), getResources().getString(R.string.please_enter_valid_otp));
                } else {
                    strOtp = etOtp.getText().toString();
                    sendOtp();
                }
            }break;
        }
    }

    private void sendMobileNumber() {
        User mUser = AppUtil.getCachedUser();
        // verify is set before the task starts, so onResult sees the phase this call began.
        verify=0;
        showProgressDialog(R.string.generating_otp);
        final OtpRequest mOtpRequest = new OtpRequest();
        mOtpRequest.setMobile(streditetxt);
        mOtpRequest.setUserid(mUser.getUserid());
        ServiceTask mTask = new ServiceTask();
        mTask.setListener(this);
        mTask.setApiCallType(AppConstants.API_METHOD_POST);
        mTask.setApiUrl(AppConstants.SERVICE_URL);
        mTask.setApiMethod(AppConstants.SERVICE_METHOD_otp);
        mTask.setParamObj(mOtpRequest);
        mTask.setResultType(CommonResponse.class);
        mTask.execute();
    }

    private void sendOtp() {
        User mUser = AppUtil.getCachedUser();
        // Marks the pending reply as a verification, which makes a success reply update the cached
        // number.
        verify=1;
        showProgressDialog(R.string.please_wait);
        final OtpRequest mOtpRequest = new OtpRequest();
        mOtpRequest.setMobile(streditetxt);
        mOtpRequest.setOtp(strOtp);
        mOtpRequest.setUserid(mUser.getUserid());
        ServiceTask mTask = new ServiceTask();
        mTask.setListener(this);
        mTask.setApiUrl(AppConstants.SERVICE_URL);
        mTask.setApiMethod(AppConstants.SERVICE_METHOD_otp);
        mTask.setParamObj(mOtpRequest);
        mTask.setResultType(CommonResponse.class);
        mTask.execute();

    }

    /**
     * The reply is handled only when apiUrl is non-null; verify tells the check reply (1) apart
     * from the request reply (0).
     */
    @Override
    public void onResult(String apiUrl, String method, String getParameters, int responseStatus, Type type, Object result) {
        hideProgressDialog();
        if (apiUrl != null && method.equalsIgnoreCase(AppConstants.SERVICE_METHOD_otp)) {
            if (result != null){
                CommonResponse mOtpResponse = (CommonResponse) result;
                if(mOtpResponse.getDetail().equalsIgnoreCase("success")){
                    AppUtil.showToast(getActivity(), mOtpResponse.getTitle());
                    if(verify == 1) {
                        // The cached user takes the new number, as the profile tab caches its changes.
                        mUser.setMobile(streditetxt);
                        AppUtil.cacheUser(mUser);
                        // Hiding the OTP field hands control back to the label-driven branches,
                        // and the "edit" label restarts the cycle.
                        etOtp.setVisibility(View.GONE);
                        ET.setEnabled(false);
                        btnSend.setText(getActivity().getResources().getString(R.string.edit));
                    }else{
                        // After a code request succeeds, the OTP field is shown and the number
                        // stays locked while the user waits for the code.
                        etOtp.setVisibility(View.VISIBLE);
                        ET.setEnabled(false);
                    }
                }else{
                    // A failed reply shows its title and changes no state, so the same step can be
                    // retried.
                    AppUtil.showToast(getActivity(), mOtpResponse.getTitle());
                }
            }
        }
    }

}
